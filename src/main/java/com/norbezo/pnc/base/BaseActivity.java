/*
 * Base activity that screens extend for shared helpers. Network calls are forwarded to NetUtils
 * with this activity as context, toasts and logs go through LayoutUtils, and one progress dialog
 * is tracked in pd. The header, tab and loading helpers look up fixed view ids on every call, so
 * they work only after a layout containing those ids is set. setLoadingLayout must fill the
 * loading fields before showLoading, showLoadSuccess or showLoadFaild runs.
 */
package com.norbezo.pnc.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbezo.pnc.PncApplication;
import com.norbezo.pnc.R;
import com.norbezo.pnc.config.Values;
import com.norbezo.pnc.network.ErrorResponse;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.LayoutUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.Map;

public class BaseActivity extends AppCompatActivity {
    private ImageView iv_left = null;
    private TextView tv_right = null;
    private TextView tv_left = null;
    private ImageView iv_right = null;
    private TextView tv_center = null;
    /**
     * Null until a showWaitDialog overload runs, and each call replaces it, so closeWaitDialog can
     * only close the latest dialog.
     */
    private ProgressDialog pd = null;

    private LinearLayout ll_header_left = null;
    private LinearLayout ll_header_right = null;
    private LinearLayout ll_header_center = null;
    /**
     * These four loading fields are set only by setLoadingLayout and read by the three show
     * methods below.
     */
    private RelativeLayout rl_main = null;
    private RelativeLayout rl_loading = null;
    private RelativeLayout rl_loadfaild = null;
    private AVLoadingIndicatorView avi_loading = null;

    /**
     * Returns this activity, so NetUtils and LayoutUtils receive an activity context for dialogs
     * and toasts.
     */
    public Context getActivityContext() {
        return BaseActivity.this;
    }

    /**
     * Forwards every argument to NetUtils together with this activity; classOfT carries the
     * BaseResponse subtype T at runtime.
     */
    public <T extends BaseResponse> void callGetApi(String url,
                                                    Map<String, String> params,
                                                    SuccessResponse<T> successResponse,
                                                    FaildResponse<T> faildResponse,
                                                    ErrorResponse errorResponse,
                                                    Class<T> classOfT) {
        NetUtils.callGetApi(getActivityContext(), url, params, successResponse, faildResponse,
                errorResponse, classOfT);
    }

    /**
     * Unlike callGetApi, faildResponse here is a raw FaildResponse, so its type argument is not
     * checked against T.
     */
    @Deprecated
    public <T extends BaseResponse> void callPostApi(String url,
                                                     Map<String, String> params,
                                                     SuccessResponse<T> successResponse,
                                                     FaildResponse faildResponse,
                                                     ErrorResponse errorResponse,
                                                     Class<T> classOfT) {
        NetUtils.callPostApi(getActivityContext(), url, params, successResponse, faildResponse,
                errorResponse, classOfT);
    }

    @Deprecated
    public <T extends BaseResponse> void callUploadImage(File imageFile,
                                                         SuccessResponse<T> successResponse,
                                                         FaildResponse faildResponse,
                                                         ErrorResponse errorResponse,
                                                         Class<T> classOfT) {
        NetUtils.callUploadImage(getActivityContext(), imageFile, successResponse,
                faildResponse, errorResponse, classOfT);
    }

    public void showLongToast(String message) {
        LayoutUtils.showLongToast(getActivityContext(), message);
    }

    public void showNetworkError() {
        LayoutUtils.showLongToast(getActivityContext(), "网络错误，请检查后重试！！！");
    }

    public void showShortToast(String message) {
        LayoutUtils.showShortToast(getActivityContext(), message);
    }

    public void showErrorLog(String errMsg) {
        LayoutUtils.showErrorLog(errMsg);
    }

    public void showWaitDialog(String content) {
        // ProgressDialog.show creates and displays the dialog in one step, with an empty title.
        pd = ProgressDialog.show(BaseActivity.this, "", content);
    }

    public void showWaitDialog() {
        // Uses a fixed waiting message and lets LayoutUtils build the dialog.
        pd = LayoutUtils.showWaitDialog(getActivityContext(), "正在处理中，请稍候...");
    }

    public void closeWaitDialog() {
        // Needs an earlier showWaitDialog call, because pd starts as null.
        pd.dismiss();
    }

    public void setTextCenterTitle(String title, OnClickListener onClickListener) {
        // Views are found on every call, so the current content view must contain both ids, or
        // findViewById returns null and the next line throws.
        ll_header_center = (LinearLayout) findViewById(R.id.ll_header_center);
        tv_center = (TextView) findViewById(R.id.tv_actionbar_center);

        tv_center.setText(title);
        tv_center.setVisibility(View.VISIBLE);
        ll_header_center.setOnClickListener(onClickListener);
    }

    public void setImgLeftBack(OnClickListener onClickListener) {
        ll_header_left = (LinearLayout) findViewById(R.id.ll_header_left);
        iv_left = (ImageView) findViewById(R.id.iv_actionbar_left);

        iv_left.setVisibility(View.VISIBLE);
        // A null listener makes the back icon simply finish this activity.
        if (onClickListener != null) {
            ll_header_left.setOnClickListener(onClickListener);
        } else {
            ll_header_left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.finish();
                }
            });
        }
    }

    /**
     * Unlike setImgLeftBack, a null listener gets no finish fallback here.
     */
    public void setImgLeftListener(int drawableId, OnClickListener onClickListener) {
        ll_header_left = (LinearLayout) findViewById(R.id.ll_header_left);
        iv_left = (ImageView) findViewById(R.id.iv_actionbar_left);

        iv_left.setImageResource(drawableId);
        iv_left.setVisibility(View.VISIBLE);
        ll_header_left.setOnClickListener(onClickListener);
    }

    public void setImgRightListener(int drawableId, OnClickListener onClickListener) {
        ll_header_right = (LinearLayout) findViewById(R.id.ll_header_right);
        iv_right = (ImageView) findViewById(R.id.iv_actionbar_right);

        iv_right.setImageResource(drawableId);
        iv_right.setVisibility(View.VISIBLE);
        ll_header_right.setOnClickListener(onClickListener);
    }

    public void setTextLeftListener(String title, OnClickListener onClickListener) {
        ll_header_left = (LinearLayout) findViewById(R.id.ll_header_left);
        tv_left = (TextView) findViewById(R.id.tv_actionbar_left);

        tv_left.setText(title);
        tv_left.setVisibility(View.VISIBLE);
        // The listener is attached to the text view itself, not to the header container as the
        // other setters do, so only the text responds.
        tv_left.setOnClickListener(onClickListener);
    }

    public void setTextRightListener(String title, OnClickListener onClickListener) {
        ll_header_right = (LinearLayout) findViewById(R.id.ll_header_right);
        tv_right = (TextView) findViewById(R.id.tv_actionbar_right);

        tv_right.setText(title);
        tv_right.setVisibility(View.VISIBLE);
        ll_header_right.setOnClickListener(onClickListener);
    }

    /**
     * Creates the fragment through its public no-argument constructor and swaps it into frameId;
     * if construction fails, the exception is only printed and the frame keeps its content.
     */
    public <T extends Fragment> void getFragment(int frameId, Class<T> frag) {
        try {
            T fragment = frag.newInstance();
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(frameId, fragment);
            transaction.commit();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unchecked cast: the caller's target type decides T, so a wrong type throws
     * ClassCastException at the caller's assignment.
     */
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    /**
     * Each branch sets both the background and the enabled state, so a button disabled here can
     * be enabled again.
     */
    public void setBtnStatus(Button btn, boolean isClickabled) {
        if (isClickabled) {
            btn.setBackgroundResource(R.drawable.btn_login_selector);
            btn.setEnabled(true);
        } else {
            btn.setBackgroundResource(R.drawable.btn_login_disabled_selector);
            btn.setEnabled(false);
        }
    }

    /**
     * The first view gets darkGray as the selected marker and the second gets gray, which is why
     * setTabTwo passes the tapped tab's line first.
     */
    public void changeTabColorState(View view1, View view2) {
        view1.setBackgroundColor(getResources().getColor(R.color.darkGray));
        view2.setBackgroundColor(getResources().getColor(R.color.gray));
    }

    /**
     * Either listener may be null, and the underline colours still switch on a tap. The initial
     * colours are left as the layout defines them.
     */
    public void setTabTwo(String leftText, String rightText, final TabClickListener leftTabClickListener,
                          final TabClickListener rightTabClickListener) {
        LinearLayout ll_tab_left = getView(R.id.ll_tab_left);
        LinearLayout ll_tab_right = getView(R.id.ll_tab_right);
        final View view_tab_line_left = getView(R.id.view_tab_line_left);
        final View view_tab_line_right = getView(R.id.view_tab_line_right);
        TextView tv_tab_left = getView(R.id.tv_tab_left);
        TextView tv_tab_right = getView(R.id.tv_tab_right);

        ll_tab_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTabColorState(view_tab_line_left, view_tab_line_right);
                if (leftTabClickListener != null)
                    leftTabClickListener.onClick(v);
            }
        });

        ll_tab_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTabColorState(view_tab_line_right, view_tab_line_left);
                if (rightTabClickListener != null)
                    rightTabClickListener.onClick(v);
            }
        });

        tv_tab_left.setText(leftText);
        tv_tab_right.setText(rightText);
    }

    /**
     * All hide callbacks run before the show callback, and everything goes into one transaction
     * that is committed once, so the switch applies together.
     */
    public void showFragment(ShowFragmentCallBack showFragmentCallBack, HideFragmentCallBack... hideFragmentCallBacks) {
        FragmentManager sfm = getSupportFragmentManager();
        FragmentTransaction sft = sfm.beginTransaction();

        for (HideFragmentCallBack hideFragmentCallBack : hideFragmentCallBacks) {
            hideFragmentCallBack.callback(sft);
        }

        showFragmentCallBack.callback(sft);

        sft.commit();
    }

    /**
     * The cast succeeds only if the running Application instance is a PncApplication.
     */
    public PncApplication getPncApplication() {
        return (PncApplication) this.getApplication();
    }

    public void setLoadingLayout(final LoadFaildListener loadFaildListener) {
        rl_loadfaild = (RelativeLayout) findViewById(R.id.rl_loadfaild);
        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        avi_loading = (AVLoadingIndicatorView) findViewById(R.id.avi_loading);

        // Tapping the failure layout shows the spinner first, so the retry started by loadFaild
        // runs with the loading state visible.
        rl_loadfaild.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadFaildListener.loadFaild();
            }
        });
    }

    /**
     * Each of the three show methods makes exactly one of rl_main, rl_loading and rl_loadfaild
     * visible and starts or stops the indicator to match.
     */
    public void showLoadSuccess() {
        rl_main.setVisibility(View.VISIBLE);
        rl_loading.setVisibility(View.GONE);
        rl_loadfaild.setVisibility(View.GONE);

        avi_loading.hide();
    }

    public void showLoadFaild() {
        rl_loadfaild.setVisibility(View.VISIBLE);
        rl_loading.setVisibility(View.GONE);
        rl_main.setVisibility(View.GONE);

        avi_loading.hide();
    }

    public void showLoading() {
        rl_loadfaild.setVisibility(View.GONE);
        rl_loading.setVisibility(View.VISIBLE);
        rl_main.setVisibility(View.GONE);
        avi_loading.show();
    }

    public void initActivity() {
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only this one request code is handled; other codes pass through with no effect.
        switch (requestCode) {
            case Values.PERMISSION_READ_WRITE_EXTERNAL_STORAGE_PHONE_CAMERA: {
                // both requested permissions must be granted
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    showLongToast("授权成功！！！请重新选择");
                } else {
                    // A denial is only logged, not shown to the user.
                    showErrorLog("请开启对应的权限");
                }
            }
        }
    }

    /**
     * Callback for one side of setTabTwo, run after the underline colours change.
     */
    public interface TabClickListener {
        void onClick(View view);
    }

    /**
     * Receives showFragment's shared transaction; committing it here would make showFragment's own
     * commit throw.
     */
    public interface ShowFragmentCallBack {
        void callback(FragmentTransaction fragmentTransaction);
    }

    public interface HideFragmentCallBack {
        void callback(FragmentTransaction fragmentTransaction);
    }

    /**
     * Retry hook run when the failure layout is tapped.
     */
    public interface LoadFaildListener {
        void loadFaild();
    }
}
