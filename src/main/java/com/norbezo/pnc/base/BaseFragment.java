/*
 * Base fragment with shared helpers for its subclasses. Network, toast and log calls are forwarded
 * using the fragment's own context. A header bar is filled in from a root view the caller passes.
 * Three overlaid panels (main content, loading and load failed) are switched so that one of them
 * is visible at a time. The header and panel methods look up views inside the view they are given,
 * so that layout must contain those ids. setLoadingLayout has to run before any show method, and
 * showWaitDialog before closeWaitDialog, because both read fields that those calls assign.
 */
package com.norbezo.pnc.base;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.config.Values;
import com.norbezo.pnc.network.ErrorResponse;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.LayoutUtils;

import java.io.File;
import java.util.Map;

public class BaseFragment extends Fragment {

    /**
     * Each header setter below reassigns these fields from the view it receives, so they hold the
     * views from the most recent call.
     */
    private ImageView iv_left = null;
    private TextView tv_right = null;
    private TextView tv_left = null;
    private ImageView iv_right = null;
    private TextView tv_center = null;
    private ProgressDialog pd = null;
    private LinearLayout ll_header_left = null;
    private LinearLayout ll_header_center = null;
    private LinearLayout ll_header_right = null;

    /**
     * The three state panels are assigned only by setLoadingLayout and read by the show methods.
     */
    private RelativeLayout rl_main = null;
    private RelativeLayout rl_loading = null;
    private RelativeLayout rl_loadfaild = null;


    /**
     * getContext() is null while the fragment is not attached, so call this only while it is
     * attached.
     */
    public <T extends BaseResponse> void callGetApi(String url, Map<String, String> map, final SuccessResponse<T> successResponse,
                                              final FaildResponse faildResponse, final ErrorResponse errorResponse, final Class<T> type) {
        NetUtils.callGetApi(getContext(), url, map, successResponse, faildResponse, errorResponse, type);
    }

    @Deprecated
    public <T extends BaseResponse> void callPostApi(String url, Map<String, String> map, final SuccessResponse<T> successResponse,
                                                final FaildResponse faildResponse, final ErrorResponse errorResponse, final Class<T> type) {
        NetUtils.callPostApi(getContext(), url, map, successResponse, faildResponse, errorResponse, type);
    }

    @Deprecated
    public <T extends BaseResponse> void callUploadImage(File file, final SuccessResponse<T> successResponse, final FaildResponse faildResponse, final ErrorResponse errorResponse, final Class<T> type) {
        NetUtils.callUploadImage(getContext(), file, successResponse, faildResponse, errorResponse, type);
    }


    public void showLongToast(String toast) {
        LayoutUtils.showLongToast(getContext(), toast);
    }

    public void showShortToast(String toast) {
        LayoutUtils.showShortToast(getContext(), toast);
    }

    public void showErrorLog(String info) {
        LayoutUtils.showErrorLog(info);
    }

    public void showWaitDialog(String info) {
        // The dialog has an empty title. pd keeps only the latest dialog, so a second call before
        // closeWaitDialog leaves the first one unreachable from here.
        pd = ProgressDialog.show(getContext(), "", info);
    }

    public void closeWaitDialog() {
        // Dismisses whichever dialog the last showWaitDialog call stored.
        pd.dismiss();
    }

    public void setTextCenterTitle(View view, String title, View.OnClickListener l) {
        ll_header_center = view.findViewById(R.id.ll_header_center);
        tv_center = view.findViewById(R.id.tv_actionbar_center);
        tv_center.setText(title);
        tv_center.setVisibility(View.VISIBLE);
        // The listener goes on the whole center container rather than on the text, so the whole
        // slot responds to taps.
        ll_header_center.setOnClickListener(l);
    }

    // 设置左侧点击事件
    public void setImgLeftListener(View view, int left_rid, View.OnClickListener l) {
        ll_header_left = view.findViewById(R.id.ll_header_left);
        iv_left = view.findViewById(R.id.iv_actionbar_left);
        iv_left.setImageResource(left_rid);
        iv_left.setVisibility(View.VISIBLE);
        // The left image and the left text share ll_header_left, so whichever setter runs last
        // sets that slot's click listener. The right side works the same way.
        ll_header_left.setOnClickListener(l);
    }

    // 设置右侧点击事件
    public void setImgRightListener(View view, int right_rid, View.OnClickListener l) {
        ll_header_right = view.findViewById(R.id.ll_header_right);
        iv_right = view.findViewById(R.id.iv_actionbar_right);
        iv_right.setImageResource(right_rid);
        iv_right.setVisibility(View.VISIBLE);
        ll_header_right.setOnClickListener(l);
    }

    public void setTextLeftListener(View view, String left_str, View.OnClickListener l) {
        ll_header_left = (LinearLayout) view.findViewById(R.id.ll_header_left);
        tv_left = (TextView) view.findViewById(R.id.tv_actionbar_left);
        tv_left.setText(left_str);
        tv_left.setVisibility(View.VISIBLE);
        ll_header_left.setOnClickListener(l);
    }

    public void setTextRightListener(View view, String right_str, View.OnClickListener l) {
        ll_header_right = (LinearLayout) view.findViewById(R.id.ll_header_right);
        tv_right = (TextView) view.findViewById(R.id.tv_actionbar_right);
        tv_right.setText(right_str);
        tv_right.setVisibility(View.VISIBLE);
        ll_header_right.setOnClickListener(l);
    }

    /**
     * This is an unchecked cast whose type comes from the assignment, e.g. TextView tv =
     * getView(root, id). A wrong type shows up as a ClassCastException at that assignment.
     */
    public <T extends View> T getView(View view, int rid) {
        return (T) view.findViewById(rid);
    }

    /**
     * An empty hook that subclasses override to find and bind their own views.
     */
    public void initView(View view) {

    }


    /**
     * 设置loadfaild和loading相关view
     *
     * @param view
     * @param listener
     */
    public void setLoadingLayout(View view, final BaseActivity.LoadFaildListener listener) {
        //findViewById获取loading和loadfaild相关view
        rl_loadfaild = view.findViewById(R.id.rl_loadfaild);
        rl_loading = view.findViewById(R.id.rl_loading);
        rl_main = view.findViewById(R.id.rl_main);
        // 加载失败点击，显示加载中并通知listener重新加载
        rl_loadfaild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to loading first hides the failed panel, so it cannot be tapped again
                // until the next showLoadFaild.
                showLoading();
                listener.loadFaild();
            }
        });

    }

    /**
     * showMain and showLoadSuccess set exactly the same visibilities.
     */
    public void showMain() {
        rl_main.setVisibility(View.VISIBLE);
        rl_loading.setVisibility(View.GONE);
        rl_loadfaild.setVisibility(View.GONE);
    }


    public void showLoadSuccess() {
        rl_main.setVisibility(View.VISIBLE);
        rl_loading.setVisibility(View.GONE);
        rl_loadfaild.setVisibility(View.GONE);
    }

    /**
     * 显示加载失败
     */
    public void showLoadFaild() {
        rl_loadfaild.setVisibility(View.VISIBLE);
        rl_loading.setVisibility(View.GONE);
        rl_main.setVisibility(View.GONE);
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        rl_loadfaild.setVisibility(View.GONE);
        rl_loading.setVisibility(View.VISIBLE);
        rl_main.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case Values.PERMISSION_READ_WRITE_EXTERNAL_STORAGE_PHONE_CAMERA:
                // Only the first two grant results are checked, and both must be granted. A
                // denial, or any other request code, ends without a message.
                boolean permission = grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED);
                if (permission) {
                    showLongToast("授权成功！！！请重新选择");
                }
                break;

            default:
                break;
        }
    }
}
