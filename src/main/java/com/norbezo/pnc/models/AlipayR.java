/*
 * A response wrapper whose data payload is a single String.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseDataResponse;

public class AlipayR extends BaseDataResponse<String> {
}
