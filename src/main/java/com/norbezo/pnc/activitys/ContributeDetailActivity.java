/*
 * Shows the details of one contribution, taken entirely from Intent extras. onCreate injects the
 * annotated views, then fills the two images and the text fields from the extras. It also makes
 * the header icon open the author's UserInfoActivity.
 */
package com.norbezo.pnc.activitys;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.utils.ViewUtil;

/**
 * 投稿详情页面
 */

public class ContributeDetailActivity extends BaseActivity {
    @ViewUtil.ViewIdInject(R.id.tv_contribute_name)
    private TextView tv_contribute_name;
    @ViewUtil.ViewIdInject(R.id.tv_contribute_type)
    private TextView tv_contribute_type;
    @ViewUtil.ViewIdInject(R.id.tv_fans_count)
    private TextView tv_fans_count;
    @ViewUtil.ViewIdInject(R.id.tv_fellow_count)
    private TextView tv_fellow_count;
    @ViewUtil.ViewIdInject(R.id.tv_userdynamic_count)
    private TextView tv_userdynamic_count;
    @ViewUtil.ViewIdInject(R.id.tv_sign)
    private TextView tv_sign;
    @ViewUtil.ViewIdInject(R.id.tv_nickname)
    private TextView tv_nickname;
    @ViewUtil.ViewIdInject(R.id.tv_uid)
    private TextView tv_uid;
    @ViewUtil.ViewIdInject(R.id.iv_headericon)
    private ImageView iv_headericon;
    @ViewUtil.ViewIdInject(R.id.iv_img)
    private ImageView iv_img;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribute_detail);
        // Must come before any field use below, since the annotated views stay null until
        // injected.
        ViewUtil.injectActivityIds(this);
        setImgLeftBack(null);
        // The title and the work-name line both use the contribute_name extra.
        setTextCenterTitle(getIntent().getStringExtra("contribute_name"),null);
        NetUtils.loadImage(getActivityContext(), getIntent().getStringExtra("img"), iv_img);
        NetUtils.loadImage(getActivityContext(), getIntent().getStringExtra("header_icon"), iv_headericon);
        tv_sign.setText(getIntent().getStringExtra("sign"));
        tv_contribute_name.setText("作品名称:"+getIntent().getStringExtra("contribute_name"));
        tv_contribute_type.setText("投稿类别:"+getIntent().getStringExtra("contribute_class_type"));
        // The counts are read as string extras; getStringExtra returns null if the sender put them
        // as numbers, so senders must put them as strings.
        tv_fans_count.setText(getIntent().getStringExtra("fans_count"));
        tv_fellow_count.setText(getIntent().getStringExtra("fellow_count"));
        tv_userdynamic_count.setText(getIntent().getStringExtra("userdynamic_count"));
        tv_uid.setText(getIntent().getStringExtra("uid"));
        tv_nickname.setText(getIntent().getStringExtra("nickname"));
        iv_headericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivityContext(), UserInfoActivity.class);
                // The author id comes from the int extra u_id, with 0 when absent. That key
                // differs from the string uid shown in tv_uid. UserInfoActivity receives the id
                // under uid.
                intent.putExtra("uid", getIntent().getIntExtra("u_id", 0));
                intent.putExtra("nickname", getIntent().getStringExtra("nickname"));
                startActivity(intent);
            }
        });
    }
}
