/*
 * Data response with its type argument fixed to UserDynamic.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseDataResponse;

public class UserDynamicR extends BaseDataResponse<UserDynamic> {
}
