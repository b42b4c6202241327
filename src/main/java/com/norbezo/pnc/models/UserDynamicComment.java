/*
 * Comment record that nests a full User and a full UserDynamic, reusing those types so their
 * helper methods work on the data inside a comment.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseModel;

public class UserDynamicComment extends BaseModel{



    /**
     * content : 随机
     * user_id : 296
     * username : 测试内容
     * created_time : 1659339792
     * userdynamic_id : 76
     * user : {"username":"测试内容","nickname":"","about_birthday_md":"","birthday_text":"","city":"",
     * "about_birthday_period":"","name":"","gender":"男","idcard_status":-1,"icon":"/data/upload/headicon/16593376175739743.png",
     * "showname":"测试内容","uid":"296","background":"","is_designer":false}
     * userdynamic : {"content":"测试发布动态","money":"1.00","infoarray":[],"agree_user_str":"",
     * "content_split":"\u3010\u53d1\u5e03\u4e86\u8bbe\u8ba1\u4f5c\u54c1\u3011\n\n\u6d4b\u8bd5\u53d1\u5e03\u52a8\u6001","user":{"username":"测试内容",
     * "icon":"/data/upload/headicon/16593376175739743.png",
     * "showname":"测试内容","uid":"296","is_designer":false},"is_collection":false,"evaluate_money":0,"dynamictype_text":"",
     * "is_agree":false,"imgs":"","city":"北京市","created_time":"11分钟以前","comment_count":25,"dynamictype":4,
     * "agree_count":0,"is_fellow":false,"collection_count":0}
     */



    public String content;
    /**
     * String field, though the sample above shows created_time as a bare number.
     */
    public String created_time;
    public String username;
    /**
     * The sample's user_id and userdynamic_id keys have no field of their own in this class.
     */
    public User user;
    public UserDynamic userdynamic;
}
