/*
 * Feeds a ViewPager one RoundImageView per recommended item in list, with its thumbnail loaded
 * through NetUtils from the URL that CommonUtils.getImageUrl gives. Pages are built on demand in
 * instantiateItem and dropped in destroyItem. The page view itself is the key object handed back
 * to the pager, which is why isViewFromObject compares the two by identity.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norbezo.pnc.activitys.DIYPropertyActivity;
import com.norbezo.pnc.models.DiyRecommend;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.views.RoundImageView;
import com.norbezo.pnc.utils.CommonUtils;

import java.util.List;

/**
 * Pages of the recommended DIY items; a tap opens the item's property screen.
 */
public class SocailFragmentDiyAdapter extends PagerAdapter {
    private List<DiyRecommend.DataBean.ItemsBean> list;
    private Context context;

    public SocailFragmentDiyAdapter(List<DiyRecommend.DataBean.ItemsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        RoundImageView imageView = new RoundImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        NetUtils.loadImage(context, CommonUtils.getImageUrl(list.get(position).getThumb()), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DIYPropertyActivity.class);
                // The shop good id goes out as a String under "id", converted by the empty-string
                // concatenation, next to the spec ids under "specids"; the list is read again at
                // tap time, so it must still hold this position then.
                intent.putExtra("id", "" + list.get(position).getGoodspecoption().getShopgood_id());
                intent.putExtra("specids", list.get(position).getGoodspecoption().getSpecids());
                context.startActivity(intent);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem returned, so the container keeps no page
        // the pager has let go.
        container.removeView((View) object);
    }
}
