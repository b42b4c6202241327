/*
 * Binds one row of the collected-dynamics list from the dynamic wrapped in each
 * UserDynamicCollection: the author's avatar and nickname, the creation time, the text, and a
 * nine-grid of the dynamic's small images.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseRefreshActivity;
import com.norbezo.pnc.base.BaseRefreshAdapter;
import com.norbezo.pnc.base.BaseRefreshFragment;
import com.norbezo.pnc.models.UserDynamicCollection;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.views.MyNineGridView;

import java.util.List;

public class UserDynamicCollectionAdapter extends BaseRefreshAdapter<UserDynamicCollection,BaseRefreshActivity,BaseRefreshFragment> {
    public UserDynamicCollectionAdapter(Context context, int rid, List<UserDynamicCollection> dataList,
                                        BaseRefreshActivity view,BaseRefreshFragment fragment) {
        super(context, rid, dataList,view,fragment);
    }

    @Override
    protected void convert(Context context, View convertView, UserDynamicCollection item, int position, BaseRefreshActivity view,BaseRefreshFragment fragment) {
        ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        TextView tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
        TextView tv_datetime = (TextView) convertView.findViewById(R.id.tv_datetime);
        TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        MyNineGridView ngv = (MyNineGridView) convertView.findViewById(R.id.ngl_pic);

        // item.userdynamic and its user are dereferenced without checks, so every collection entry
        // must carry both.
        NetUtils.loadHeaderIconImage(context,item.userdynamic.user.getSmallIconUrl(),iv_icon);
        tv_nickname.setText(item.userdynamic.user.nickname);
        tv_datetime.setText(item.userdynamic.created_time);
        tv_content.setText(item.userdynamic.content);

        // A fresh MyNineGridAdapter is built on each bind from getFullSmallImgList, so a reused
        // row view shows this item's images rather than a previous row's. The grid is then made
        // visible in every case.
        List<String> imgResponses = item.userdynamic.getFullSmallImgList();
        MyNineGridAdapter myNineGridAdapter=new MyNineGridAdapter(context,imgResponses);
        ngv.setAdapter(myNineGridAdapter);
        ngv.setVisibility(View.VISIBLE);
    }
}
