/*
 * Shows each comment on a dynamic as a row with the commenter's name, text, time and avatar, and
 * lets callers replace the whole comment list.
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
import com.norbezo.pnc.models.UserDynamicComment;
import com.norbezo.pnc.network.NetUtils;

import java.util.List;

public class UserDynamicCommentAdapter extends BaseRefreshAdapter<UserDynamicComment, BaseRefreshActivity, BaseRefreshFragment> {
    public UserDynamicCommentAdapter(Context context, int rid, List<UserDynamicComment> dataList,
                                     BaseRefreshActivity view, BaseRefreshFragment fragment) {
        super(context, rid, dataList, view, fragment);
    }

    @Override
    protected void convert(Context context, View convertView, UserDynamicComment item, int position,
                           BaseRefreshActivity view, BaseRefreshFragment fragment) {
        TextView tvNickname=(TextView)convertView.findViewById(R.id.tv_nickname);
        TextView tvContent=(TextView)convertView.findViewById(R.id.tv_content);
        TextView tvDatetime=(TextView)convertView.findViewById(R.id.tv_datetime);
        ImageView ivHeaderimg=(ImageView)convertView.findViewById(R.id.iv_headerimg);

        // The displayed name comes from item.username, while the avatar URL comes from item.user,
        // so both must be set.
        tvNickname.setText(item.username);
        tvContent.setText(item.content);
        tvDatetime.setText(item.created_time);
        NetUtils.loadHeaderIconImage(context,item.user.getSmallIconUrl(),ivHeaderimg);
    }
    /**
     * changeView keeps the passed list itself instead of copying it, then calls
     * notifyDataSetChanged so the rows are rebuilt from it; later edits to that list are seen on
     * the next refresh.
     */
    public void changeView(List<UserDynamicComment> list){
        this.dataList=list;
        notifyDataSetChanged();
    }
}
