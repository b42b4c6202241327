/*
 * Hosts a single MeFragment in the frame_setting container under a settings title and a back arrow
 * that finishes the activity. The fragment is supplied through showFragment from BaseActivity,
 * which passes a FragmentTransaction to the callback.
 */
package com.norbezo.pnc.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.fragment.MeFragment;
import com.norbezo.pnc.utils.StatusBarUtils;

public class MySettingActivity extends BaseActivity {

    private MeFragment meSettingFragment = null;

    /**
     * The first call creates the fragment and adds it to frame_setting; later calls reuse the same
     * instance and only show it, so it is never added twice.
     */
    ShowFragmentCallBack showMeSettingFragment = new ShowFragmentCallBack() {
        @Override
        public void callback(FragmentTransaction transaction) {
            if (meSettingFragment == null) {
                meSettingFragment = new MeFragment();
                transaction.add(R.id.frame_setting, meSettingFragment);
            } else {
                transaction.show(meSettingFragment);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        setTextCenterTitle("个人设置", null);
        setImgLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Called once from onCreate, so on this path the callback always takes the create-and-add
        // branch.
        showFragment(showMeSettingFragment);

    }

}
