/*
 * Data response whose type argument is fixed to UserWToken.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseDataResponse;

public class UserWTokenR extends BaseDataResponse<UserWToken> {


}
