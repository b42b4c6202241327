/*
 * Serializable name and thumb pair; getFullThumbUrl passes thumb unchanged to
 * ModelUtil.getFullImgUrl.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.utils.ModelUtil;

import java.io.Serializable;

public class InfoItem implements Serializable {

    public String name;
    public String thumb;

    public String getFullThumbUrl() {
        return ModelUtil.getFullImgUrl(thumb);
    }
}
