package com.norbezo.pnc.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.utils.StatusBarUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 分享
 */
public class ShareActivity extends BaseActivity {

    private TextView tvShareTitle;
    private Button btnShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        setImgLeftBack(null);
        setTextCenterTitle("分享", null);

        tvShareTitle = (TextView) findViewById(R.id.tv_share_title);
        btnShare = (Button) findViewById(R.id.btn_share);
        tvShareTitle.setText("示例品牌-珠宝设计");
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnekeyShare oks = new OnekeyShare();
                oks.disableSSOWhenAuthorize();
                oks.setTitle(tvShareTitle.getText().toString());
                oks.setTitleUrl("https://www.share-host.example/app/share/");
                oks.setText("来定制属于你的珠宝");
                oks.setUrl("https://www.share-host.example/app/share/");
                oks.show(ShareActivity.this);
            }
        });
    }
}
