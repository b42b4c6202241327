/*
 * Binds BaseListResponse to JewelClass elements; adds no members of its own.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseListResponse;

public class JewelClasssR extends BaseListResponse<JewelClass> {
}
