/*
 * A response wrapper carrying one ActivityInfo as its data.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseDataResponse;

public class ActivityInfoR extends BaseDataResponse<ActivityInfo> {
}
