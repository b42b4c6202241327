/*
 * A response wrapper carrying one Agree as its data.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseDataResponse;

public class AgreeR extends BaseDataResponse<Agree> {
}
