/*
 * Data response fixed to WeiXinPayBean, giving a concrete Class.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseDataResponse;

public class WeiXinPayBeanR extends BaseDataResponse<WeiXinPayBean> {
}
