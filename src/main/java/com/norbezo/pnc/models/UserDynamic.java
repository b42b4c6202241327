/*
 * Feed post record with public fields for text, counts, flags, author, info items and video, plus
 * getters that turn the imgs string into URL lists through ModelUtil. isDesign classifies the post
 * by dynamictype alone.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseModel;
import com.norbezo.pnc.utils.ModelUtil;

import java.util.List;

public class UserDynamic extends BaseModel{

    /**
     * content :
     * money :
     * infoarray : [{"id":"3","remark":"","infotemp_id":"3","name":"参考平面款","type":"file","infovalue":"/uploads/pic/16583665575642091.jpg","workroom_id":"21"}]
     * agree_user_str :
     * content_split :
     * is_collection : false
     * evaluate_money : 0
     * dynamictype_text :
     * is_agree : false
     * imgs : /uploads/avatar/16593696988988271.jpg,/uploads/avatar/16593691729762444.jpg,/uploads/avatar/16593691673290482.jpg,
     * /uploads/avatar/16593691402271588.jpg
     * created_time : 00分钟以前
     * comment_count : 0
     * dynamictype : 1
     * agree_count : 0
     * is_fellow : false
     * collection_count : 1
     */

    public String content;
    public String money;
    public String agree_user_str;
    public String content_split;
    public User user;
    public boolean is_collection;
    public float evaluate_money;
    public String dynamictype_text;
    public boolean is_agree;
    /**
     * Image paths joined by commas, as in the sample above; every list getter below passes this
     * one string to ModelUtil.
     */
    public String imgs;
    public String created_time;
    public int comment_count;
    public int dynamictype;
    public int agree_count;
    public boolean is_fellow;
    public int collection_count;
    public List<InfoItem> infoarray;


    /**
     * True only for dynamictype 1; the sample comment's dynamictype 4 would give false.
     */
    public boolean isDesign(){
        return dynamictype==1;
    }

    /**
     * getFullSmallImgList passes true and getFullImgList passes false to the same ModelUtil method
     * on the same imgs string.
     */
    public List<String> getFullSmallImgList(){
        return  ModelUtil.getFullImgUrlList(imgs,true);
    }

    public List<String> getFullImgList(){
        return  ModelUtil.getFullImgUrlList(imgs,false);
    }

    public List<String> getImgList(){
        return  ModelUtil.getImgUrlList(imgs);
    }
    public List<String> getFullMiddleImgList() {
        return ModelUtil.getFullMiddleImgUrlList(imgs);
    }
    public String getImgMiddleFirst() {
        // Builds the middle list up to twice per call, once for the size check and once for the
        // element; returns null when the list is empty.
        return getFullMiddleImgList().size()==0?null:getFullMiddleImgList().get(0);
    }

    public VideoBean video;

    /**
     * Holds url and img_url strings, package-private, reached through getters and setters.
     */
    public static class VideoBean {

        /**
         * img_url : /uploads/videoimg/10242686400721090384.jpg
         */

        String url;
        String img_url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }
}
