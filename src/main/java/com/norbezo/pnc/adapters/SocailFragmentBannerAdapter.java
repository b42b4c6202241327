/*
 * Supplies a ViewPager with banner pages, each an ArcImageView showing one banner item's image;
 * tapping a page opens WebViewActivity with that item's title and link. Each page view is added to
 * the container when it is created, used as the page's key object, and removed again in
 * destroyItem.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norbezo.pnc.activitys.WebViewActivity;
import com.norbezo.pnc.models.BannerBean;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.views.ArcImageView;
import com.norbezo.pnc.utils.CommonUtils;

public class SocailFragmentBannerAdapter extends PagerAdapter {
    private BannerBean bannerBean;
    private Context context;


    public SocailFragmentBannerAdapter(BannerBean bannerBean, Context context) {
        this.bannerBean = bannerBean;
        this.context = context;
    }

    // Large page count so the banner can be scrolled as if endless.
    @Override
    public int getCount() {
        return bannerBean.getData().getItems().size()*10000;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ArcImageView imageView = new ArcImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Page positions wrap around the item list with modulo, so with 3 items page 7 shows item
        // 7 % 3 = 1. An empty list gives a count of 0, so no page is created and the modulo by
        // zero is never reached.
        NetUtils.loadImage(context,CommonUtils.getImageUrl(bannerBean.getData().getItems().get( position%bannerBean.getData().getItems().size()).getImg()),imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", bannerBean.getData().getItems().get( position%bannerBean.getData().getItems().size()).getTitle());
                intent.putExtra("url", bannerBean.getData().getItems().get( position%bannerBean.getData().getItems().size()).getLink());
                context.startActivity(intent);
            }
        });

        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
