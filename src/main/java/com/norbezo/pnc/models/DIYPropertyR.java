/*
 * Binds BaseDataResponse to DIYPropertyBean as its payload type, adding no members.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseDataResponse;

public class DIYPropertyR extends BaseDataResponse<DIYPropertyBean> {
}
