/*
 * A model that pairs a UserDynamic with a User.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseModel;

public class Agree extends BaseModel {
    public UserDynamic userdynamic;
    public User user;
}
