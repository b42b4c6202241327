/*
 * Binds each user dynamic row in a refreshable list: it loads the cover and avatar images, shows
 * nickname, sign, and the agree and collection counts, and wires four click handlers. Tapping the
 * cover or the avatar stores the row's page in the fragment's itemPage and then opens the comment
 * screen or the user's profile. Tapping the agree or collection icon sends a request keyed by the
 * dynamic's id. On success, the callback copies the returned count into the view, the bound item
 * and the list entry at that position, and switches the icon to its selected image.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.activitys.UserDynamicCommentActivity;
import com.norbezo.pnc.activitys.UserInfoActivity;
import com.norbezo.pnc.base.BaseRefreshActivity;
import com.norbezo.pnc.base.BaseRefreshAdapter;
import com.norbezo.pnc.base.BaseRefreshFragment;
import com.norbezo.pnc.models.AgreeR;
import com.norbezo.pnc.models.UserDynamic;
import com.norbezo.pnc.models.UserDynamicCollectionR;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are UserDynamic objects; of the activity and fragment passed through, only the fragment is
 * used, by the cover and avatar click handlers.
 */
public class UserDynamicAdapterV2 extends BaseRefreshAdapter<UserDynamic, BaseRefreshActivity, BaseRefreshFragment> {

    public UserDynamicAdapterV2(Context context, int rid, List<UserDynamic> dataList,
                                BaseRefreshActivity view, BaseRefreshFragment fragment) {
        super(context, rid, dataList, view, fragment);
    }

    @Override
    protected void convert(final Context context, View convertView, final UserDynamic item, final int position, BaseRefreshActivity view, final BaseRefreshFragment fragment) {
        // The views are final so the anonymous click listeners and network callbacks below can
        // capture them.
        final ImageView iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
        final ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        final TextView tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
        final TextView tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
        final ImageView iv_agree = (ImageView) convertView.findViewById(R.id.iv_agree);
        final TextView tv_agree_count = (TextView) convertView.findViewById(R.id.tv_agree_count);
        final ImageView iv_collection = (ImageView) convertView.findViewById(R.id.iv_collection);
        final TextView tv_collection_count = (TextView) convertView.findViewById(R.id.tv_collection_count);
        final ImageView iv_type = (ImageView) convertView.findViewById(R.id.iv_type);

        // A dynamic whose imgs is null falls back to its video's cover URL, so imgs and video must
        // not both be null. Otherwise the first middle-sized image is shown.
        NetUtils.loadImageWithAnimate(context, item.imgs == null ? item.video.getImg_url() : item.getImgMiddleFirst(), iv_img);
        NetUtils.loadHeaderIconImage(context, item.user.getSmallIconUrl(), iv_icon);

        tv_nickname.setText(item.user.nickname);
        tv_sign.setText(item.user.sign);

        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records getPositionPage(position) in the fragment before starting the comment
                // screen, the same step the avatar handler takes before opening the profile.
                fragment.itemPage = getPositionPage(position);
                Intent intent = new Intent(context, UserDynamicCommentActivity.class);
                // The extra keys "ud_id" and "showname" are the names the opened activity has to
                // read them by.
                intent.putExtra("ud_id", item.id);
                intent.putExtra("showname", item.user.showname);
                context.startActivity(intent);
            }
        });

        tv_agree_count.setText(String.valueOf(item.agree_count));
        tv_collection_count.setText(String.valueOf(item.collection_count));

        // Only dynamictype 1 sets the design badge; any other type leaves iv_type as it is.
        if (item.dynamictype == 1) {
            iv_type.setImageResource(R.mipmap.rb_design);
        }

        if (item.is_agree) {
            iv_agree.setImageResource(R.mipmap.icn_agree_select_x2);
        }

        if (item.is_collection) {
            iv_collection.setImageResource(R.mipmap.icn_collection_select_x2);
        }

        iv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agree request carries one parameter, userdynamic_id, with the id as a
                // string; for example, id 42 is sent as "42".
                Map<String, String> map = new HashMap<String, String>();
                map.put("userdynamic_id", String.valueOf(item.id));
                NetUtils.callPostApi(context, "agree", map, new SuccessResponse<AgreeR>() {
                    @Override
                    public void success(AgreeR res) {
                        // The count comes from the response rather than a local increment. It is
                        // written to the view, the captured item and dataList at position, so a
                        // later rebind of this row shows the same number.
                        tv_agree_count.setText(String.valueOf(res.data.userdynamic.agree_count));
                        item.agree_count = res.data.userdynamic.agree_count;
                        dataList.get(position).agree_count = res.data.userdynamic.agree_count;
                        iv_agree.setImageResource(R.mipmap.icn_agree_select_x2);
                        // The agreed flag is stored on the list entry, so the next bind of this
                        // row takes the is_agree branch above.
                        dataList.get(position).is_agree = true;
                    }
                }, null, null, AgreeR.class);
            }
        });

        iv_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                // Unlike the agree call, which posts userdynamic_id, the collection call is a GET
                // with the parameter named ud_id.
                map.put("ud_id", String.valueOf(item.id));
                NetUtils.callGetApi(context, "collection_userdynamic", map, new SuccessResponse<UserDynamicCollectionR>() {
                    @Override
                    public void success(UserDynamicCollectionR res) {
                        // Mirrors the agree callback: the server's count goes to the view, the
                        // item and the list entry, and is_collection is set on the list entry.
                        tv_collection_count.setText(String.valueOf(res.data.userdynamic.collection_count));
                        item.collection_count = res.data.userdynamic.collection_count;
                        dataList.get(position).collection_count = res.data.userdynamic.collection_count;
                        iv_collection.setImageResource(R.mipmap.icn_collection_select_x2);
                        dataList.get(position).is_collection = true;
                    }
                }, null, null, UserDynamicCollectionR.class);
            }
        });

        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.itemPage = getPositionPage(position);

                Intent intent = new Intent(context, UserInfoActivity.class);
                // The profile screen receives the author's id under "uid" and the nickname under
                // "nickname".
                intent.putExtra("uid", item.user.id);
                intent.putExtra("nickname", item.user.nickname);
                context.startActivity(intent);
            }
        });
    }
}
