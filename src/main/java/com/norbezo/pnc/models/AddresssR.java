/*
 * A list response whose entries are Address models.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseListResponse;

public class AddresssR extends BaseListResponse<Address> {
}
