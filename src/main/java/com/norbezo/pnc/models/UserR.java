/*
 * Data response fixed to User; Contants.getUser passes its Class to the request.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseDataResponse;

public class UserR extends BaseDataResponse<User> {
}
