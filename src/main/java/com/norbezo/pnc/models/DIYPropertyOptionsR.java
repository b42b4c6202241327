/*
 * Binds BaseDataResponse to a single DIYPropertyOptionsBean payload, adding no members.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseDataResponse;

public class DIYPropertyOptionsR extends BaseDataResponse<DIYPropertyOptionsBean> {
}
