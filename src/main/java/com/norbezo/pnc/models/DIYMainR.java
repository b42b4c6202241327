/*
 * Binds BaseDataResponse to DIYMainBean as its payload type, adding no members.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseDataResponse;

public class DIYMainR extends BaseDataResponse<DIYMainBean> {
}
