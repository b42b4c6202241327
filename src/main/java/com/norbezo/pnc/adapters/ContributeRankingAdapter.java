/*
 * Fills each row of the contribution ranking list with an image, title, author nickname and uid,
 * class label and a like icon. Tapping the icon calls support_contribute or
 * support_contribute_cancel depending on the item's is_support flag, and the flag and icon change
 * only after a successful reply. Tapping the image opens ContributeDetailActivity with the
 * contribution's data and the author's profile counts as extras.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.activitys.ContributeDetailActivity;
import com.norbezo.pnc.base.BaseRefreshActivity;
import com.norbezo.pnc.base.BaseRefreshAdapter;
import com.norbezo.pnc.base.BaseRefreshFragment;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.models.Contribute;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContributeRankingAdapter extends BaseRefreshAdapter<Contribute, BaseRefreshActivity, BaseRefreshFragment> {

    public ContributeRankingAdapter(Context context, int rid, List<Contribute> dataList, BaseRefreshActivity activity, BaseRefreshFragment fragmen) {
        super(context, rid, dataList, activity, fragmen);
    }

    @Override
    protected void convert(final Context context, View convertView, final Contribute contribute, int position, BaseRefreshActivity mainActivity, BaseRefreshFragment fragment) {

        ImageView iv_img = convertView.findViewById(R.id.iv_img);
        TextView tv_nickname = convertView.findViewById(R.id.tv_nickname);
        TextView tv_uid = convertView.findViewById(R.id.tv_uid);
        TextView tv_type = convertView.findViewById(R.id.tv_type);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        final ImageView iv_support = convertView.findViewById(R.id.iv_support);

        NetUtils.loadImage(context, contribute.getFullImgUrl(), iv_img);
        tv_name.setText(contribute.contributename);
        tv_nickname.setText(contribute.user.nickname);
        tv_uid.setText(String.valueOf(contribute.user.uid));
        tv_type.setText(contribute.contributeclass_text);

        // Only the liked case sets an image here; otherwise the row keeps whatever icon the view
        // already shows.
        if(contribute.is_support){
            iv_support.setImageResource(R.mipmap.img_support);
        }

        // toggles the like state on the server and updates the icon
        iv_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                // The server takes the contribution id as c_id in both requests.
                map.put("c_id", String.valueOf(contribute.id));
                // is_support is read at click time, so a second tap after a successful reply sends
                // the opposite request.
                if (contribute.is_support) {
                    NetUtils.callGetApi(context, "support_contribute_cancel", map, new SuccessResponse<BaseResponse>() {
                        @Override
                        public void success(BaseResponse res) {
                            iv_support.setImageResource(R.mipmap.img_support_cancel);
                            contribute.is_support = false;
                        }
                    }, null, null, BaseResponse.class);
                } else {
                    NetUtils.callGetApi(context, "support_contribute", map, new SuccessResponse<BaseResponse>() {
                        @Override
                        public void success(BaseResponse res) {
                            iv_support.setImageResource(R.mipmap.img_support);
                            contribute.is_support = true;
                        }
                    }, null, null, BaseResponse.class);
                }
            }
        });

        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,ContributeDetailActivity.class);
                intent.putExtra("img",contribute.getFullImgUrl());
                intent.putExtra("header_icon",contribute.user.getSmallIconUrl());
                intent.putExtra("nickname",contribute.user.nickname);
                // The uid and the counts are turned into strings, while u_id is sent as the raw
                // id.
                intent.putExtra("uid",String.valueOf(contribute.user.uid));
                intent.putExtra("fellow_count",String.valueOf(contribute.user.fellowcount));
                intent.putExtra("fans_count",String.valueOf(contribute.user.fanscount));
                intent.putExtra("userdynamic_count",String.valueOf(contribute.user.userdynamiccount));
                intent.putExtra("contribute_class_type",contribute.contributeclass_text);
                intent.putExtra("contribute_name",contribute.contributename);
                intent.putExtra("sign",contribute.user.sign);
                intent.putExtra("u_id",contribute.user.id);
                context.startActivity(intent);
            }
        });

    }


}
