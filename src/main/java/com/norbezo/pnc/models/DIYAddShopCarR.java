/*
 * Binds the BaseDataResponse wrapper to a single DIYAddShopCarBean payload type.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseDataResponse;

public class DIYAddShopCarR extends BaseDataResponse<DIYAddShopCarBean> {
}
