/*
 * Extends BaseResponse with a data field of the endpoint-specific type T.
 */
package com.norbezo.pnc.base;

public class BaseDataResponse<T> extends BaseResponse {
    public T data;
}
