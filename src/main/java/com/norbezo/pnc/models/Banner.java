/*
 * A banner entry whose image path is prefixed with Contants' root URL to form a full URL.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseModel;
import com.norbezo.pnc.network.Contants;

public class Banner extends BaseModel {
    public String title;
    public String img;
    public String link;

    public String getFullUrl(){
        return Contants.getRootUrl()+img;
    }
}
