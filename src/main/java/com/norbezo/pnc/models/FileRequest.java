package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseResponse;

/**
 * The {code, msg} answer of Api.uploadFile and Api.uploadFiles; no caller reads more of it.
 */
public class FileRequest extends BaseResponse {
}
