/*
 * List counterpart of UserDynamicR, element type fixed to UserDynamic.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseListResponse;

public class UserDynamicsR extends BaseListResponse<UserDynamic> {
}
