/*
 * An image slot with two states: an add area shown while empty, and a loaded image with a close
 * button. Taps on the add area go to the Callback, through which the host picks an image. setImage
 * then loads the url via NetUtils with the stored activity and hides the add icon. Close clears
 * the image, restores the add icon and notifies the Delect listener.
 */
package com.norbezo.pnc.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norbezo.pnc.R;
import com.norbezo.pnc.models.FileR;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.utils.LayoutUtils;
import com.norbezo.pnc.utils.ViewUtil;

/**
 * 选择图片自定义控件
 */

public class SelectImgView extends RelativeLayout {

    private AddInterface addInterface;

    private Activity activity;

    @ViewUtil.ViewIdInject(R.id.rl_add_img)
    private RelativeLayout rl_add_img;
    @ViewUtil.ViewIdInject(R.id.iv_img)
    private ImageView iv_img;
    @ViewUtil.ViewIdInject(R.id.iv_add_img)
    private ImageView iv_add_img;
    @ViewUtil.ViewIdInject(R.id.iv_close)
    private ImageView iv_close;

    /**
     * Delect is called after the slot has already been reset to its empty state.
     */
    private Delect delect;
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setDelect(Delect delect) {
        this.delect = delect;
    }

    /**
     * Only the XML constructor exists. Injection must run before the listeners are attached, since
     * they use the injected views.
     */
    public SelectImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //加载layout
        View view = LayoutInflater.from(context).inflate(R.layout.merge_select_img, this, true);

        //注解
        ViewUtil.injectViewGroupIds(view, this);


        // callback must be set before the first tap.
        rl_add_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onClick(view);
            }
        });

        // The close button is wired here, so an image shown by setImage can be closed before the
        // add area is ever tapped.
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset order: hide close, show the add icon, clear the image, then notify. delect
                // must be set by the time close can be tapped.
                LayoutUtils.setViewMode(View.GONE, iv_close);
                LayoutUtils.setViewMode(View.VISIBLE, iv_add_img);
                iv_img.setImageDrawable(null);
                delect.onClick(view);
            }
        });

    }

    /**
     * Loads with the activity from setActivity, which is null until that setter is called. The add
     * icon is hidden and close is shown right away, before the image arrives.
     */
    public void setImage(String url) {
        NetUtils.loadImage(activity, url, iv_img);
        LayoutUtils.setViewMode(View.GONE, iv_add_img);
        iv_close.setVisibility(View.VISIBLE);
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAddInterface(AddInterface addInterface) {
        this.addInterface = addInterface;
    }

    public interface AddInterface {
        public void success(FileR res);
    }

    public interface Callback {
        public void onClick(View view);
    }

    public interface Delect {
        public void onClick(View view);
    }

}
