/*
 * Backs an AdapterView with a list of FileResponse objects, showing each one as an image loaded
 * from its full URL into an item_image_3 view.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.models.FileResponse;
import com.norbezo.pnc.network.NetUtils;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
    private List<FileResponse> imageList = null;
    private Context context = null;
    private LayoutInflater inflate = null;

    public ImageAdapter(Context context, List<FileResponse> imageList) {
        this.imageList = imageList;
        this.context = context;
        inflate = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public FileResponse getItem(int position) {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is never reused, so no state from
        // an earlier row carries over. Passing null as the root means the layout root's own layout
        // params are not applied.
        View view = inflate.inflate(R.layout.item_image_3, null);  //实例化一个界面并传给View
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_unload);//获取图片控件
        NetUtils.loadImage(context, imageList.get(position).getFullUrl(), imageView);
        return view;
    }

}
