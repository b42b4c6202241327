/*
 * File record whose relative url defaults to an empty string; getFullUrl prefixes it with
 * Contants.getRootUrl(), and getFullSmallImgUrl hands it to ModelUtil.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseModel;
import com.norbezo.pnc.network.Contants;
import com.norbezo.pnc.utils.ModelUtil;

public class FileResponse extends BaseModel {
    public String filename;
    /**
     * 相对地址
     */
    public String url = "";
    public Long size;

    /**
     * With url still empty the result is the root url alone; a null url would be appended as the
     * text null.
     */
    public String getFullUrl() {
        return Contants.getRootUrl() + url;
    }

    public String getFullSmallImgUrl() {
        return ModelUtil.getFullSmallImgUrl(url);
    }
}
