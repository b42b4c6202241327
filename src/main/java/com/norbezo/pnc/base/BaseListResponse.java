/*
 * A paged list response: BaseResponse's code and msg plus a DataListModel page of T.
 */
package com.norbezo.pnc.base;

import com.norbezo.pnc.models.DataListModel;

public class BaseListResponse<T> extends BaseResponse {
    // 返回的数据
    public DataListModel<T> data;
}
