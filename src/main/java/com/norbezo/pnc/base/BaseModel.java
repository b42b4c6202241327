/*
 * A base for models: an int id plus two helpers that pass an image url to ModelUtil to build the
 * normal or small full image url.
 */
package com.norbezo.pnc.base;

import com.norbezo.pnc.utils.ModelUtil;

// Model的基类
// 1、提供一些公用的属性，比如id；
// 2、提供图片url的处理（补全为完整的图片url）；
public class BaseModel {
    // id
    public int id;

    // 图片填充(正常方式)
    public String getNormalImgFullUrl(String url) {
        return ModelUtil.getFullImgUrl(url);
    }

    // 小图片适配
    public String getSmallImgFullUrl(String url) {
        return ModelUtil.getFullSmallImgUrl(url);
    }

}
