/*
 * Handles two buttons on a phone-login form. One asks the server to send a code to the typed phone
 * number. The other sends the phone and the code to UserUtils.login under "login_with_phone". Both
 * read the fields at click time and trim them.
 */
package com.norbezo.pnc.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseFragment;
import com.norbezo.pnc.models.VerifyCodeR;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.CountDownTimerUtils;
import com.norbezo.pnc.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号+验证码登录
 */
public class PhoneLoginFragment extends BaseFragment {

    private EditText et_phone;
    private EditText et_code;
    private Button btn_getcode;
    private Button btn_login;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_login, container, false);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_code = (EditText) view.findViewById(R.id.et_code);
        btn_getcode = (Button) view.findViewById(R.id.btn_getcode);
        btn_login = (Button) view.findViewById(R.id.btn_login);
        btn_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("phone", et_phone.getText().toString().trim());
                // The request goes to send_verify_code through the base fragment's callPostApi and
                // is parsed as VerifyCodeR; only its success callback is supplied here.
                callPostApi("send_verify_code", map, new SuccessResponse<VerifyCodeR>() {
                    @Override
                    public void success(VerifyCodeR res) {
                        showShortToast("验证码已经发出，请注意查收");
                        // The countdown runs only after a successful send, on btn_getcode, for
                        // 60000 ms in steps of 1000 ms.
                        new CountDownTimerUtils(btn_getcode, 60000, 1000).start();
                    }
                }, null, null, VerifyCodeR.class);
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone is checked before code, so with both empty only the phone message appears;
                // spaces alone count as empty.
                if (et_phone.getText().toString().trim().equals("")) {
                    showLongToast("手机号不能为空");
                    return;
                }
                if (et_code.getText().toString().trim().equals("")) {
                    showLongToast("验证码不能为空");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("phone", et_phone.getText().toString().trim());
                // Both values are sent trimmed, the same as the phone in the send-code request.
                map.put("code", et_code.getText().toString().trim());
                UserUtils.login("login_with_phone", map, PhoneLoginFragment.this, null);
            }
        });
        return view;
    }
}
