package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseResponse;

/**
 * The {code, msg} answer of Api.sendVideo; no caller reads more of it.
 */
public class SendVideoResponse extends BaseResponse {
}
