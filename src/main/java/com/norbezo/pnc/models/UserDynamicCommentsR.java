/*
 * List response fixed to UserDynamicComment so its Class object can be passed.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseListResponse;

public class UserDynamicCommentsR extends BaseListResponse<UserDynamicComment> {
}
