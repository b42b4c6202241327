/*
 * Checks the username and password fields and passes them to UserUtils.login under the name
 * "login", with this fragment as the caller.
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
import com.norbezo.pnc.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户名+密码登录
 */
public class PasswordLoginFragment extends BaseFragment {

    private EditText et_username;
    private EditText et_password;
    private Button btn_login;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_login, container, false);
        et_username = (EditText) view.findViewById(R.id.et_username);
        et_password = (EditText) view.findViewById(R.id.et_password);
        btn_login = (Button) view.findViewById(R.id.btn_login);
        // The handler reads the fields at click time, so it always sends what is typed at that
        // moment.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Username is checked before password, so with both empty only the username
                // message shows; input made only of spaces counts as empty.
                if (et_username.getText().toString().trim().equals("")) {
                    showLongToast("用户名不能为空");
                    return;
                }
                if (et_password.getText().toString().trim().equals("")) {
                    showLongToast("密码不能为空");
                    return;
                }
                // Values are trimmed before sending, so "  bob " is sent as "bob"; leading or
                // trailing spaces in a password are dropped too.
                Map<String, String> map = new HashMap<>();
                map.put("username", et_username.getText().toString().trim());
                map.put("password", et_password.getText().toString().trim());
                UserUtils.login("login", map, PasswordLoginFragment.this, null);
            }
        });
        return view;
    }
}
