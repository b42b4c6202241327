/*
 * Offers two publishing choices, a design post and a user post, behind a loading layout. onCreate
 * injects the annotated views, shows the loading state and calls get_me_info. On success it hides
 * the design entry for non-designers and reveals the page; a failed reply or an error shows the
 * load-failed state instead. Tapping a choice opens its screen and finishes this one.
 */
package com.norbezo.pnc.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.models.UserR;
import com.norbezo.pnc.network.ErrorResponse;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.ViewUtil;

public class SendActiivty extends BaseActivity implements View.OnClickListener {

    @ViewUtil.ViewIdInject(R.id.ll_design)
    private RelativeLayout ll_design;

    @ViewUtil.ViewIdInject(R.id.ll_userdynamic)
    private RelativeLayout ll_userdynamic;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);
        // Fills the @ViewIdInject fields from their ids. It must run before ll_design is used in
        // the success callback or passed to setOnclickListeners below.
        ViewUtil.injectActivityIds(this);

        setTextCenterTitle("发布", null);
        setImgLeftBack(null);

        setLoadingLayout(new LoadFaildListener() {
            @Override
            public void loadFaild() {
                showLoadFaild();
            }
        });
        showLoading();
        // Sends no parameters, and the reply is parsed as the UserR class given in the last
        // argument.
        callPostApi("get_me_info", null, new SuccessResponse<UserR>() {
            @Override
            public void success(UserR res) {
                // Non-designers lose the design entry. data is read as a User, so the response must
                // carry one.
                if (!res.data.is_designer)
                    ll_design.setVisibility(View.GONE);
                showLoadSuccess();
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
        }, UserR.class);
        // Both entries route to onClick, which tells them apart by view id.
        ViewUtil.setOnclickListeners(this, ll_design, ll_userdynamic);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_design:
                startActivity(new Intent(this, SendDesignActivity.class));
                // Finishing here keeps this chooser out of the back stack, so pressing back on the
                // chosen screen skips it.
                finish();
                break;
            case R.id.ll_userdynamic:
                startActivity(new Intent(this, SendTwitterActivity.class));
                finish();
                break;
        }
    }
}
