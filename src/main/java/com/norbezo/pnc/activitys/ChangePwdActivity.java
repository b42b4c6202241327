/*
 * Checks the old password and a repeated new password, then posts them to the server's
 * changePassword call and closes once the user confirms success. onCreate fills the annotated view
 * fields through ViewUtil.injectActivityIds before wiring the save button. onClick runs its checks
 * in order and stops at the first one that fails.
 */
package com.norbezo.pnc.activitys;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.LayoutUtils;
import com.norbezo.pnc.utils.ViewUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        // Must run before setOnclickListeners, because btn_save and the EditText fields are still
        // null until injection.
        ViewUtil.injectActivityIds(this);
        setTextCenterTitle("修改密码", null);
        setImgLeftBack(null);
        ViewUtil.setOnclickListeners(this, btn_save);
    }


    @ViewUtil.ViewIdInject(R.id.btn_save)
    private Button btn_save;
    @ViewUtil.ViewIdInject(R.id.et_pre_pwd)
    private EditText et_pre_pwd;
    @ViewUtil.ViewIdInject(R.id.et_new_pwd)
    private EditText et_new_pwd;
    @ViewUtil.ViewIdInject(R.id.et_new_pwd_again)
    private EditText et_new_pwd_again;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Inputs are trimmed before checking, so a field holding only spaces counts as
                // empty; break leaves the switch, skipping the later checks and the request.
                if (et_pre_pwd.getText().toString().trim().equals("")) {
                    showLongToast("原密码不能为空");
                    break;
                }
                if (et_new_pwd.getText().toString().trim().equals("")) {
                    showLongToast("新密码不能为空");
                    break;
                }
                // Example: new "1234" and repeat "1243" differ, so only the mismatch toast appears
                // and no request is sent.
                if (!et_new_pwd_again.getText().toString().trim().equals(et_new_pwd.getText().toString().trim())) {
                    showLongToast("新密码两次输入不一致，请检查重新输入");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("password", et_pre_pwd.getText().toString());
                    map.put("newpassword", et_new_pwd.getText().toString());
                    callPostApi("changePassword", map, new SuccessResponse<BaseResponse>() {
                        @Override
                        public void success(BaseResponse res) {
                            // The activity closes only when the dialog's button is clicked, not as
                            // soon as the call returns.
                            LayoutUtils.showMessageDialog(getActivityContext(), "您的密码已修改成功,请记住新密码哦！！！", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                        }
                    }, null, null, BaseResponse.class);
                }
                break;

            default:
                break;
        }
    }
}
