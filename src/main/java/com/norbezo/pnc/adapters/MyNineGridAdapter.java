/*
 * Feeds a list of image URL strings to a nine-grid view. For each cell it builds a new
 * RoundImageView with centre-crop scaling and a fixed background colour, then loads the URL
 * through NetUtils. The list is passed to the base constructor and also kept here, where the count
 * and URL lookups read it.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.views.MyBaseNineGridAdapter;
import com.norbezo.pnc.views.RoundImageView;

import java.util.List;

public class MyNineGridAdapter extends MyBaseNineGridAdapter {

    private List<String> imageList = null;

    public MyNineGridAdapter(Context context, List<String> imageList) {
        super(context, imageList);
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public String getUrl(int position) {
        return imageList.get(position);
    }

    @Override
    public Object getItem(int position) {

        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView) {
        // convertView is ignored, so every cell gets a new view; the context used here is the one
        // inherited from the base class.
        RoundImageView iv = new RoundImageView(context);
        iv.setModeRound(14);
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
        iv.setScaleType(scaleType);
        iv.setBackgroundColor(Color.parseColor("#f5f5f5"));
        // a single image is loaded at the larger "middle" size
        if (imageList.size() == 1) {
            // replace changes every occurrence of "small" in the URL, so ".../small/a.jpg" becomes
            // ".../middle/a.jpg".
            NetUtils.loadImage(context, getUrl(position).replace("small", "middle"), iv);
        } else {
            NetUtils.loadImage(context, getUrl(position), iv);
        }

        return iv;
    }

}
