/*
 * Data response fixed to VerifyCode, concrete so its Class can be passed.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseDataResponse;

public class VerifyCodeR extends BaseDataResponse<VerifyCode> {
}
