/*
 * Builds a daily task screen with a horizontal strip of seven image pairs shown through
 * SignAdapter and a set of task buttons. On open, each of the sign-in, discuss, share and design
 * buttons starts disabled and marked done when DateString.isSameDay returns true for its key.
 * Sign-in awards coins at once through UserUtils.changeCoin. Share and invite go through
 * showShare, which only awards coins from the share completion callback. The design task opens
 * SendDesignActivity for designers and shows a toast for everyone else.
 */
package com.norbezo.pnc.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.SignAdapter;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.utils.DateString;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.norbezo.pnc.utils.UserUtils;

import java.util.HashMap;

public class SignActivity extends BaseActivity {
    private RecyclerView signRec;
    private SignAdapter adapter;
    private LinearLayout llDynamiccomment,llHeaderLeft,llHeaderCenter,llHeaderRight;
    private ImageView ivActionbarLeft,ivActionbarRight;
    private TextView tvActionbarCenter;
    private Button signBtn,signDiscus,signShare,signDesign,btnInvite;
    /**
     * Two parallel seven-entry image tables handed together to SignAdapter, so index n of array
     * and index n of arrayafter describe the same position and both tables must keep the same
     * length.
     */
    private int [] array={R.mipmap.sign_1,R.mipmap.sign_2,R.mipmap.sign_3,R.mipmap.sign_4,R.mipmap.sign_5,R.mipmap.sign_6,R.mipmap.sign_7};
    private int [] arrayafter={R.mipmap.sign_after_1,R.mipmap.sign_after_2,R.mipmap.sign_after_3,R.mipmap.sign_after_4,R.mipmap.sign_after_5,R.mipmap.sign_after_6,R.mipmap.sign_after_7};
    private int i=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        setImgLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setTextCenterTitle("任务", null);

        initView();
    }

    private void initView() {

        signBtn = findViewById(R.id.sign_btn);
        signRec = findViewById(R.id.sign_rec);
        // The horizontal layout manager makes the seven images scroll side by side, not stacked.
        signRec.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        signRec.setAdapter(adapter = new SignAdapter(this, array, arrayafter));
        llDynamiccomment = findViewById(R.id.ll_dynamiccomment);
        llHeaderLeft = findViewById(R.id.ll_header_left);
        ivActionbarLeft = findViewById(R.id.iv_actionbar_left);
        llHeaderCenter = findViewById(R.id.ll_header_center);
        tvActionbarCenter = findViewById(R.id.tv_actionbar_center);
        llHeaderRight = findViewById(R.id.ll_header_right);
        ivActionbarRight = findViewById(R.id.iv_actionbar_right);
        // Each task key ("sign", "Discus", "Share", "Design") is the one later written by
        // DateString.SaveDay, so a task recorded in an earlier visit stays disabled when the
        // screen is reopened.
        if (DateString.isSameDay(this,"Date","sign")){
            signBtn.setEnabled(false);
            signBtn.setText("已签到");
        }
        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" is the task id for sign-in; the share path passes "3" and the invite path
                // "4" to the same changeCoin call.
                UserUtils.changeCoin(SignActivity.this,"1");
                // Saving the "sign" key before disabling the button is what makes the isSameDay
                // check above return true on the next open.
                DateString.SaveDay(SignActivity.this,"Date","sign");
                signBtn.setEnabled(false);
                signBtn.setText("已签到");

            }
        });
        signDiscus = findViewById(R.id.sign_discus);
        if (DateString.isSameDay(this,"Date","Discus")){
            signDiscus.setEnabled(false);
            signDiscus.setText("已完成");
        }
        signDiscus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        signShare = findViewById(R.id.sign_share);
        if (DateString.isSameDay(this,"Date","Share")){
            signShare.setEnabled(false);
            signShare.setText("已完成");
        }
        signShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing only marks the task done from the callback in showShare, so the button
                // stays enabled until the share tool reports completion.
                showShare("3");

            }
        });
        btnInvite = findViewById(R.id.btn_invite);
        if (DateString.isSameDay(this,"Date","Invite")){
        }
        btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare("4");
            }
        });
        signDesign = findViewById(R.id.sign_design);
        if (DateString.isSameDay(this,"Date","Design")){
            signDesign.setEnabled(false);
            signDesign.setText("已完成");
        }
        signDesign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Designers go to the upload screen; other users only get a toast and no task
                // state is saved here.
                if (UserUtils.isDesigner(SignActivity.this)){
                    startActivity(new Intent(SignActivity.this,SendDesignActivity.class));
                }else {
                    showLongToast("你还是不设计师哦，成为设计师才能发送设计稿^_^");
                }
            }
        });
    }
    /**
     * taskid is captured by the callback, which uses it both as the coin task id and to decide
     * which day key to record.
     */
    private void showShare(final String taskid) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("匹诺曹-珠宝设计");
        // titleUrl 标题跳转链接
        oks.setTitleUrl("https://www.shareapp.example/app/download.html");
        // text是分享文本
        oks.setText("一款实用就会爱上的珠宝量身定制APP，邀请好友即得现金！秒提现金等你来！");
        //分享网络图片
        oks.setImageUrl("https://www.shareapp.example/media/upload/201812/ab7737a2fd0711e8984c00163e08d1b5.png");
        // 分享链接
        oks.setUrl("https://www.shareapp.example/app/download.html");
        // Only onComplete has an effect; an error or a cancelled share leaves coins and button
        // state unchanged.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(SignActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                UserUtils.changeCoin(SignActivity.this,taskid);
                // Only task "3" records the "Share" day and disables signShare; task "4" awards
                // coins but saves no day and leaves btnInvite as it was.
                if (taskid.equals("3")){
                    DateString.SaveDay(SignActivity.this,"Date","Share");
                    signShare.setEnabled(false);
                    signShare.setText("已完成");
                }else if (taskid.equals("4")){
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // 启动分享GUI
        oks.show(this);
    }
}
