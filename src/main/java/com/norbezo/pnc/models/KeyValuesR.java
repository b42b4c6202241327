/*
 * Binds BaseListResponse to KeyValue elements; adds no members of its own.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseListResponse;

public class KeyValuesR extends BaseListResponse<KeyValue> {
}
