/*
 * Callback that receives the parsed response when the server reports success.
 */
package com.norbezo.pnc.network;

import com.norbezo.pnc.base.BaseResponse;

/**
 * 用来充当数据请求成功时的回调
 */

public interface SuccessResponse<T extends BaseResponse> {

    void success(T baseResponse);

}
