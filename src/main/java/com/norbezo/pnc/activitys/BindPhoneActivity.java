/*
 * Shows the phone number bound to the current user, or an input field to bind one. loadData
 * fetches the user with Contants.getUser behind a loading layout, then shows one of the two
 * sections depending on whether bindphone is null. The save button posts the typed number to
 * phone_bind. Success opens a dialog that finishes the activity; a failure shows the server's
 * message.
 */
package com.norbezo.pnc.activitys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.models.User;
import com.norbezo.pnc.network.Contants;
import com.norbezo.pnc.network.ErrorResponse;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.LayoutUtils;
import com.norbezo.pnc.utils.ViewUtil;
import com.norbezo.pnc.views.InputLinearLayoutView;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {


    @ViewUtil.ViewIdInject(R.id.ll_bindphone)
    private LinearLayout ll_bindphone;
    @ViewUtil.ViewIdInject(R.id.ll_input)
    private LinearLayout ll_input;
    @ViewUtil.ViewIdInject(R.id.tv_bindphone)
    private TextView tv_bindphone;
    @ViewUtil.ViewIdInject(R.id.illv_phone)
    private InputLinearLayoutView illv_phone;
    @ViewUtil.ViewIdInject(R.id.btn_save)
    private Button btn_save;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Views are injected before setOnclickListeners, which needs btn_save to be bound.
        ViewUtil.injectActivityIds(this);
        setTextCenterTitle("绑定手机", null);
        setImgLeftBack(null);
        ViewUtil.setOnclickListeners(this, btn_save);
        setLoadingLayout(new BaseActivity.LoadFaildListener() {
            @Override
            public void loadFaild() {
                loadData();
            }
        });
        // The loading layout covers the screen until the user fetch succeeds and calls
        // showLoadSuccess, or fails and shows the failure layout, whose tap loads again.
        showLoading();
        loadData();
    }

    private void loadData() {
        Contants.getUser(getActivityContext(), new Contants.UserSuccess() {
            @Override
            public void success(User user) {
                showLoadSuccess();
                // A null bindphone means nothing is bound yet and shows the input section; any
                // other value is shown as the bound number.
                if (user.bindphone != null) {
                    ll_bindphone.setVisibility(View.VISIBLE);
                    ll_input.setVisibility(View.GONE);
                    tv_bindphone.setText(user.bindphone);
                } else {
                    ll_input.setVisibility(View.VISIBLE);
                    ll_bindphone.setVisibility(View.GONE);
                }
            }
        }, new FaildResponse() {
            @Override
            public void faild(BaseResponse res) {
                // Both the failure and the error callbacks switch to the failure layout, whose tap
                // calls loadData again.
                showLoadFaild();
            }
        }, new ErrorResponse() {
            @Override
            public void error() {
                showLoadFaild();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only btn_save is registered, so this is the only case handled.
        switch (view.getId()) {
            case R.id.btn_save:
                Map<String, String> map = new HashMap<>();
                // The typed text is sent as returned, without the trimming the address form does.
                map.put("phone", illv_phone.getInputText());
                showWaitDialog("正在处理中，请稍候...");
                callPostApi("phone_bind", map, new SuccessResponse<BaseResponse>() {
                    @Override
                    public void success(BaseResponse res) {
                        closeWaitDialog();
                        LayoutUtils.showMessageDialog(getActivityContext(), "手机号号码已绑定！！！", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                }, new FaildResponse() {
                    @Override
                    public void faild(BaseResponse res) {
                        // The toast shows res.msg from the server, and the wait dialog is closed
                        // so the user can edit the number and retry.
                        showLongToast(res.msg);
                        closeWaitDialog();

                    }
                }, null, BaseResponse.class);
                break;
        }
    }
}
