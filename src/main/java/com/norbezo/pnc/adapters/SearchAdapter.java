/*
 * Binds search results, each a user post, showing its split content text and opening the post's
 * comment screen when the row's main layout is tapped. The comment screen receives the post id and
 * the poster's display name.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.activitys.UserDynamicCommentActivity;
import com.norbezo.pnc.base.BaseRefreshActivity;
import com.norbezo.pnc.base.BaseRefreshAdapter;
import com.norbezo.pnc.base.BaseRefreshFragment;
import com.norbezo.pnc.models.UserDynamic;

import java.util.List;

public class SearchAdapter extends BaseRefreshAdapter<UserDynamic , BaseRefreshActivity, BaseRefreshFragment> {

    public SearchAdapter(Context context, int rid, List<UserDynamic> dataList, BaseRefreshActivity activity, BaseRefreshFragment fragmet) {
        super(context, rid, dataList, activity, fragmet);
    }

    @Override
    protected void convert(final Context context, View convertView, final UserDynamic item, int position , BaseRefreshActivity activity, BaseRefreshFragment fragment) {
        TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        // The listener is set on ll_main rather than on convertView itself, so only taps inside
        // that layout open the comments.
        convertView.findViewById(R.id.ll_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开评论界面
                Intent intent = new Intent(context , UserDynamicCommentActivity.class);
                intent.putExtra("ud_id" , item.id);
                intent.putExtra("showname" , item.user.showname);
                context.startActivity(intent);
            }
        });
        tv_content.setText(item.content_split);
    }
}
