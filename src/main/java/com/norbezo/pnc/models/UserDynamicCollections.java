/*
 * List response bound to UserDynamicCollection, giving a non-generic class to pass.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseListResponse;

public class UserDynamicCollections extends BaseListResponse<UserDynamicCollection> {
}
