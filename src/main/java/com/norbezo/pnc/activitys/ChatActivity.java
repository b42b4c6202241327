/*
 * Shows the chat screen with a custom status-bar colour and a back button that finishes the
 * activity. A right header button opens FellowAndFriendActivity.
 */
package com.norbezo.pnc.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.norbezo.pnc.utils.UserUtils;

/**
 * 聊天页面
 */

public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));

        setImgLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTextCenterTitle("聊天", null);


        setImgRightListener(R.drawable.rc_ext_tab_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent goes through UserUtils.startActivityForLogin rather than
                // startActivity, so that helper decides how the screen is launched.
                UserUtils.startActivityForLogin(ChatActivity.this,new Intent(ChatActivity.this,FellowAndFriendActivity.class));
            }
        });

    }
}
