/*
 * A delivery address model with the recipient's name, phone, area, street, detail, default flag
 * and owning user.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseModel;

/**
 * "id": 1,
 * "com": 1,
 * "list": 1,
 * "user": {},
 * "truename": "1",
 * "isdefault": 1,
 * "createtime": 1,
 * "area": "1",
 * "street": "1",
 * "detailaddress": "1",
 * "phone": "1"
 */
public class Address extends BaseModel {

    public String truename;
    public String area;
    public String street;
    public int isdefault;
    public String phone;
    public User user;
    public String detailaddress;

    /**
     * True when isdefault is 0, so any other value means the address is not the default.
     */
    public boolean isdefaultaddress() {
        return this.isdefault == 0;
    }

    /**
     * Joins area, street and detail with spaces, and a null part appears as "null".
     */
    public String getFullAddress() {
        return area + " " + street + " " + detailaddress;
    }
}
