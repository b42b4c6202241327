/*
 * Login screen with two tabs that swap a phone-login fragment and a password-login fragment into
 * R.id.frame_login; the phone fragment is shown first. A right-hand action switches to
 * registration. When the screen comes back to the foreground and a login now exists, it returns
 * Values.LOGIN_FINISH_RESELT to its caller and closes.
 */
package com.norbezo.pnc.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.config.Values;
import com.norbezo.pnc.fragment.PasswordLoginFragment;
import com.norbezo.pnc.fragment.PhoneLoginFragment;
import com.norbezo.pnc.network.Contants;

public class LoginActivity extends BaseActivity  {
    private LinearLayout ll_login_phone=null;
    private LinearLayout ll_login_password=null;
    private View view_line_left=null;
    private View view_line_right=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTextCenterTitle("登录",null);
        setImgLeftBack(null);
        setTextRightListener("注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this screen first means pressing back in registration does not return
                // here.
                finish();
                startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
            }
        });
        getFragment(R.id.frame_login,PhoneLoginFragment.class);
        initActivity();
    }

        @Override
        public void initActivity() {
            view_line_left= getView(R.id.view_line_left);
            view_line_right=  getView(R.id.view_line_right);
            ll_login_phone= (LinearLayout) getView(R.id.ll_login_phone);
            ll_login_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two tabs pass the lines in opposite order, so the clicked tab's
                    // underline is always the first argument.
                    changeTabColorState(view_line_left,view_line_right);
                    getFragment(R.id.frame_login,PhoneLoginFragment.class);
                }
            });
            ll_login_password= (LinearLayout) getView(R.id.ll_login_password);
            ll_login_password.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeTabColorState(view_line_right,view_line_left);
                    getFragment(R.id.frame_login,PasswordLoginFragment.class);
                }
            });
        }

    @Override
    protected  void onRestart() {
        super.onRestart();
        // Handles a login finished in another activity that then returned here: the caller gets
        // the result code instead of seeing this screen again.
        if(Contants.isLogined(getActivityContext()))
        {
            setResult(Values.LOGIN_FINISH_RESELT);
            finish();
        }
    }
}
