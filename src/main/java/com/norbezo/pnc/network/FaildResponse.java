/*
 * Receives a parsed reply whose success() returned false.
 */
package com.norbezo.pnc.network;

import com.norbezo.pnc.base.BaseResponse;

public interface FaildResponse<T extends BaseResponse> {
    void faild(T res);
}
