/*
 * Shows one design request passed in through Intent extras and offers two next steps. initView
 * copies the content, require, money, time and url extras into the views. It binds the discuss
 * button to open a RongIM private chat with the requester. It binds the upload button to open
 * SendFirstCustomDesignsActivity for the same request id. Both buttons finish this activity after
 * starting the next screen, so going back skips it.
 */
package com.norbezo.pnc.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.norbezo.pnc.views.RoundImageView;

import io.rong.imkit.RongIM;

public class CommunicationDesigner extends BaseActivity {

    private LinearLayout llDynamiccomment;
    private RoundImageView icon;
    private TextView content,require,Money,time;
    private LinearLayout llHeaderLeft;
    private ImageView ivActionbarLeft;
    private LinearLayout llHeaderCenter;
    private TextView tvActionbarCenter;
    private LinearLayout llHeaderRight;
    private ImageView ivActionbarRight;
    private  Button  discuss,uploadimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication_designer);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        setImgLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTextCenterTitle("我来设计", null);
        initView();
    }

    private void initView() {
        llDynamiccomment = (LinearLayout) findViewById(R.id.ll_dynamiccomment);
        llHeaderLeft = (LinearLayout) findViewById(R.id.ll_header_left);
        ivActionbarLeft = (ImageView) findViewById(R.id.iv_actionbar_left);
        llHeaderCenter = (LinearLayout) findViewById(R.id.ll_header_center);
        tvActionbarCenter = (TextView) findViewById(R.id.tv_actionbar_center);
        llHeaderRight = (LinearLayout) findViewById(R.id.ll_header_right);
        ivActionbarRight = (ImageView) findViewById(R.id.iv_actionbar_right);
        icon = (RoundImageView)findViewById(R.id.icon);
        content = (TextView)findViewById(R.id.content);
        require = (TextView)findViewById(R.id.require);
        Money = (TextView)findViewById(R.id._money);
        time = (TextView)findViewById(R.id.time);
        discuss = (Button)findViewById(R.id.discuss);
        uploadimg = (Button)findViewById(R.id.uploadimg);
        // Only the content line gets a prefix; the other string extras are shown exactly as
        // passed.
        content.setText("主题："+getIntent().getStringExtra("content"));
        require.setText(getIntent().getStringExtra("require"));
        Money.setText(getIntent().getStringExtra("money"));
        time.setText(getIntent().getStringExtra("time"));
        // Draws the image at the url extra into the round icon view.
        NetUtils.loadImage(this, getIntent().getStringExtra("url"), icon);
        discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending "" turns a missing userid extra into the text "null" instead of a null
                // reference; the username extra is passed as the chat's title.
                RongIM.getInstance().startPrivateChat(CommunicationDesigner.this,getIntent().getStringExtra("userid")+"",getIntent().getStringExtra("username"));
                finish();
            }
        });
        uploadimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommunicationDesigner.this,
                        SendFirstCustomDesignsActivity.class);
                // The id is read as an int, with 0 when absent, so the sender must put it as an
                // int extra.
                intent.putExtra("id",getIntent().getIntExtra("id",0));
                startActivity(intent);
                finish();
            }
        });

    }
}
