/*
 * Single-item data response bound to UserDynamicCollection, usable as a Class.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseDataResponse;

public class UserDynamicCollectionR extends BaseDataResponse<UserDynamicCollection> {
}
