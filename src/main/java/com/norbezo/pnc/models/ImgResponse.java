/*
 * Image record with url, size and dimensions; getFullUrl concatenates the root url with url, which
 * is null until assigned.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.network.Contants;

public class ImgResponse {
    public String url;
    public Long size;
    public int width;
    public int height;

    public String getFullUrl() {
        return Contants.getRootUrl() + url;
    }
}
