/*
 * Shows a share title and a button that opens the one-key share panel. The panel gets that title,
 * a fixed text, and a fixed link used both as the title link and as the content link. The callback
 * only reports completion, failure or cancellation as toasts; nothing else changes.
 */
package com.norbezo.pnc.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.utils.StatusBarUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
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
        // The share title is read back from this view at share time, so changing the text here
        // changes what is shared.
        tvShareTitle.setText("示例品牌-珠宝设计");
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnekeyShare oks = new OnekeyShare();
                // Turns off single sign-on through installed clients when a platform needs
                // authorization.
                oks.disableSSOWhenAuthorize();
                oks.setTitle(tvShareTitle.getText().toString());
                oks.setTitleUrl("https://www.share-host.example/app/share/");
                oks.setText("来定制属于你的珠宝");
                oks.setUrl("https://www.share-host.example/app/share/");
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                        showLongToast("分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        showLongToast("分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        showLongToast("取消分享");
                    }
                });
                // The panel opens over this activity, and the screen stays open whatever the
                // outcome.
                oks.show(ShareActivity.this);
            }
        });
    }
}
