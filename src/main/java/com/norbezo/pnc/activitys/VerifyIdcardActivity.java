/*
 * Real-name verification screen. It loads the current user and shows either the stored name and ID
 * card number or an input form. Saving posts the typed name and number, shows a message dialog and
 * closes the screen only after that dialog is confirmed.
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

/**
 * 实名认证
 */

public class VerifyIdcardActivity extends BaseActivity implements View.OnClickListener{

    /**
     * ll_input and ll_idcardinfo are alternative panels; loadData sets one visible and the other
     * gone.
     */
    @ViewUtil.ViewIdInject(R.id.ll_input)
    private LinearLayout ll_input;

    @ViewUtil.ViewIdInject(R.id.illv_truename)
    private InputLinearLayoutView illv_truename;
    @ViewUtil.ViewIdInject(R.id.illv_idcard)
    private InputLinearLayoutView illv_idcard;

    @ViewUtil.ViewIdInject(R.id.btn_save)
    private Button btn_save;

    @ViewUtil.ViewIdInject(R.id.ll_idcardinfo)
    private LinearLayout ll_idcardinfo;

    @ViewUtil.ViewIdInject(R.id.tv_truename)
    private TextView tv_truename;
    @ViewUtil.ViewIdInject(R.id.tv_idcard)
    private TextView tv_idcard;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify_idcard);
        // Must run before setOnclickListeners, or btn_save would still be null when its listener
        // is attached.
        ViewUtil.injectActivityIds(this);

        setTextCenterTitle("实名认证",null);
        setImgLeftBack(null);
        ViewUtil.setOnclickListeners(this,btn_save);

        // Retrying after a failed load simply calls loadData again.
        setLoadingLayout(new LoadFaildListener() {
            @Override
            public void loadFaild() {
                loadData();
            }
        });

        showLoading();

        loadData();
    }

    private void loadData(){
        Contants.getUser(getActivityContext(), new Contants.UserSuccess() {
            @Override
            public void success(User user) {
                // The loading state is cleared before choosing a panel, so either branch ends with
                // visible content.
                showLoadSuccess();
                // Both branches set both panels explicitly, so a reload switches cleanly whichever
                // state the screen was in.
                if(user.hasIdcard()){
                    ll_idcardinfo.setVisibility(View.VISIBLE);
                    ll_input.setVisibility(View.GONE);
                    tv_idcard.setText(user.idcard);
                    tv_truename.setText(user.idcard_truename);
                }else{
                    ll_idcardinfo.setVisibility(View.GONE);
                    ll_input.setVisibility(View.VISIBLE);
                }

            }
        }, new FaildResponse() {
            @Override
            public void faild(BaseResponse res) {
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
        switch (view.getId()){
            case R.id.btn_save:
                Map<String,String> map = new HashMap<>();
                // The inputs are sent as typed, with no local check; any rejection comes back
                // through the failure callback.
                map.put("truename",illv_truename.getInputText());
                map.put("idcard",illv_idcard.getInputText());
                showWaitDialog("正在处理中，请稍候...");
                callPostApi("idcard_verify", map, new SuccessResponse<BaseResponse>() {
                    @Override
                    public void success(BaseResponse res) {
                        closeWaitDialog();
                        // finish runs only from the dialog's button, so the screen stays open
                        // until the user acknowledges the message.
                        LayoutUtils.showMessageDialog(getActivityContext(), "已提交实名认证，请等待审核!!!",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        });
                    }
                }, new FaildResponse() {
                    @Override
                    public void faild(BaseResponse res) {
                        // On failure the server's msg is shown and the screen stays open, so the
                        // user can correct the input and save again.
                        showLongToast(res.msg);
                        closeWaitDialog();
                    }
                }, null, BaseResponse.class);
                break;
        }
    }
}
