package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseModel;

/**
 * "com" : 8,
 * "id" : 8,
 * "userdynamic" : {
 * },
 * "user" : {
 * },
 * "content" : "1",
 * "createtime" : 11
 */
public class Comment extends BaseModel {

    public String content;
    public User user;
    public UserDynamic userdynamic;

}
