/*
 * Six public profile strings, each also declared under the same name in User.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseModel;

public class UserExtra extends BaseModel{
    public String nickname;
    public String gender;
    public String sign;
    public String city;
    public String constellation;
    public String birthday_text;
}
