/*
 * Concrete list response for ShopCartBean, usable where a Class object is required.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseListResponse;

public class ShopCartBeansR extends BaseListResponse<ShopCartBean> {
}
