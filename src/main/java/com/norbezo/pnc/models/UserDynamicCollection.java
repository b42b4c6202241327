/*
 * Pairs a UserDynamic with two text strings, user_text and created_text.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseModel;

public class UserDynamicCollection extends BaseModel{
    public UserDynamic userdynamic;
    public String user_text;
    public String created_text;
}
