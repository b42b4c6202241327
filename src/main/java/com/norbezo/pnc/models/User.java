/*
 * Public-field profile record whose few methods derive values: the icon and background URL getters
 * hand the raw path strings to ModelUtil, and hasIdcard reads idcard_status.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseModel;
import com.norbezo.pnc.utils.ModelUtil;

public class User extends BaseModel{

    /**
     * nickname :
     * about_birthday_md :
     * birthday_text :
     * city :
     * about_birthday_period :
     * name :
     * idcard :
     * gender : 男
     * idcard_status : -1
     * icon : {"middle_url":"/uploads/images/headicon/16589203459701057.png","url":"/uploads/images/headicon/16589203459701057.png",
     * "small_url":"/uploads/images/headicon/16589203459701057.png"}
     * uid : 295
     * fanscount : 1
     * is_designer : true
     * is_fellow : false
     */

    public int fanscount;
    public String idcard_truename;
    /**
     * Boolean here, while TokenFile keeps is_designer as a String.
     */
    public boolean is_designer;
    public boolean is_fellow;
    public String username;
    public String nickname;
    public String about_birthday_md;
    public String birthday_text;
    public String city;
    public String about_birthday_period;
    public String name;
    public String idcard;
    public String gender;
    public int idcard_status;
    public String phone;
    public String icon;
    public String showname;
    public Long uid;
    public String background;
    public int userdynamiccount;
    public int fellowcount;
    public boolean is_me;

    public String sign;

    public String bindphone;
    public String email;
    public String constellation;

    public String status_text;
    public String created_text;


    /**
     * Each URL getter passes the stored path unchanged to ModelUtil, so a null icon or background
     * reaches ModelUtil as null.
     */
    public String getSmallIconUrl() {
        return ModelUtil.getFullSmallImgUrl(icon);
    }

    public String getSmallBackgroundUrl() {
        return ModelUtil.getFullSmallImgUrl(background);
    }

    public String getFullBackgoundUrl() {
        return ModelUtil.getFullImgUrl(background);
    }

    /**
     * Only -1 means no ID card, matching the sample above; any other value, for example 0 or 1,
     * makes this return true.
     */
    public boolean hasIdcard() {
        return idcard_status != -1;
    }


}
