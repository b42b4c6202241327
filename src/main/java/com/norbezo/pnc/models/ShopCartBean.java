/*
 * Cart entry with type, user, title, price and quantity.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseModel;
import com.norbezo.pnc.utils.ModelUtil;

public class ShopCartBean extends BaseModel {
    public int objid;
    public KeyValue type;
    public String title;
    public String note;
    public String thumb;
    public int num;
    public Object obj_json;
    public KeyValue user;
    public String created_text;
    public float price;
    /**
     * Starts false for each new instance.
     */
    public boolean ischecked =false;

    /**
     * Delegates the thumb string to ModelUtil.getFullSmallImgUrl.
     */
    public String getFullThumbUrl() {
        return ModelUtil.getFullSmallImgUrl(thumb);
    }
}
