/*
 * Phone-and-code login screen with a WeChat alternative. Asking for a code posts the trimmed phone
 * number to "send_verify_code"; on success it starts a 60-second countdown on the button. The
 * login button passes phone and code to UserUtils.login with "login_with_phone". The WeChat button
 * sends an authorisation request through the WeChat SDK and closes this screen. initView must run
 * before the listeners are set, because it fills the view fields they use.
 */
package com.norbezo.pnc.activitys;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.config.Values;
import com.norbezo.pnc.models.VerifyCodeR;
import com.norbezo.pnc.network.NetUtilV2;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.CountDownTimerUtils;
import com.norbezo.pnc.utils.UserUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity1 extends BaseActivity {
    private Button btnLogin;
    private Button btnGetcode;
    private EditText etPhone;
    private EditText etCode;
    private ImageView btnWxLogin;
    private ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login1);
        // Translucent status and navigation bars need API 19, so older devices keep the default
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        initView();
        btnGetcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = etPhone.getText().toString().trim();
                Map<String,String> map = new HashMap<>();
                map.put("phone",phoneNumber);
                // The phone number is sent trimmed but otherwise unchecked; only the success
                // callback is supplied here.
                NetUtilV2.callPostApi(LoginActivity1.this, "send_verify_code", map, VerifyCodeR.class, true, null, null, null, new SuccessResponse<VerifyCodeR>() {
                    @Override
                    public void success(VerifyCodeR res) {

                        Toast.makeText(LoginActivity1.this, "验证码已经发出，请注意查收", Toast.LENGTH_SHORT).show();

                        RxPermissions rxPermissions = new RxPermissions(LoginActivity1.this);
                        rxPermissions.request(Manifest.permission.READ_SMS,Manifest.permission.RECEIVE_SMS);
                        // 60000 ms in total with a 1000 ms tick gives 60 ticks on btnGetcode
                        // before the countdown ends.
                        CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(btnGetcode, 60000, 1000);
                        countDownTimerUtils.start();
                    }
                }, null, null);
            }
        });
        btnWxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The app id used to create the API object is registered before any request is
                // sent.
                IWXAPI iwxApi = WXAPIFactory.createWXAPI(LoginActivity1.this, Values.getWXAppId());
                iwxApi.registerApp(Values.getWXAppId());
                SendAuth.Req req = new SendAuth.Req();
                // snsapi_userinfo asks WeChat for profile access rather than only an openid; state
                // is a fixed string that comes back with the response.
                req.scope = "snsapi_userinfo";
                req.state = "diandi_wx_login";
                iwxApi.sendReq(req);
                // The screen closes right after the request is sent, without waiting for WeChat's
                // answer.
                finish();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,String> loginMap = new HashMap<>();
                loginMap.put("phone",etPhone.getText().toString().trim());
                loginMap.put("code",etCode.getText().toString().trim());
                // Both fields are trimmed, and empty fields go out as empty strings.
                UserUtils.login("login_with_phone", loginMap, null, LoginActivity1.this);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    /**
     * Each lookup is cast to the widget type the layout is expected to hold; an id bound to
     * another widget type fails here with ClassCastException.
     */
    private void initView() {
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnGetcode = (Button) findViewById(R.id.btn_getcode);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        btnWxLogin = (ImageView) findViewById(R.id.btn_wx_login);
        back = (ImageView) findViewById(R.id.back);
    }

}
