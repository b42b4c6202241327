/*
 * A contribution model with a name, class text, image, support flag, author and activity, whose
 * image path is turned into a full URL by ModelUtil.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseModel;
import com.norbezo.pnc.utils.ModelUtil;

public class Contribute extends BaseModel {

    public String contributename;
    public String contributeclass_text;
    public String img;
    public boolean is_support;
    public User user;
    public ActivityInfo activity;

    public String getFullImgUrl() {
        return ModelUtil.getFullImgUrl(img);
    }
}
