/*
 * BaseListResponse specialised to OrderBean items, adding no members of its own.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseListResponse;

public class OrderBeansR extends BaseListResponse<OrderBean> {

}
