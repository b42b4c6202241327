/*
 * Logs a user in over the network and keeps the session on the device. login shows a wait dialog
 * on whichever host is given (fragment or activity) and posts the form through NetUtils. When the
 * reply carries a token, it writes the token, names, chat token, designer flag and uid to the
 * "token" preferences group, connects the RongIM chat client and finishes the host screen.
 * getTokenFile and isDesigner read back those same keys, so the key names and the "0"/"-1"
 * designer encoding must stay in step with login. startActivityForLogin gates navigation on login
 * state, and changeCoin sends the stored token with a task id.
 */
package com.norbezo.pnc.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.norbezo.pnc.activitys.LoginActivity1;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseBean;
import com.norbezo.pnc.base.BaseFragment;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.config.Values;
import com.norbezo.pnc.models.TokenFile;
import com.norbezo.pnc.models.UserWToken;
import com.norbezo.pnc.models.UserWTokenR;
import com.norbezo.pnc.network.Contants;
import com.norbezo.pnc.network.ErrorResponse;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;

public class UserUtils {
    /**
     * 登录接口
     *
     * @param url        登录地址
     * @param map        请求参数
     * @param fragment
     * @param activity
     */
    public static void login(String url, final Map<String, String> map, final BaseFragment fragment, final BaseActivity activity) {

        // Either host may be null. When both are given, each one gets its own dialog, toast and
        // finish.
        if (fragment != null) {
            //弹出progessdialog
            fragment.showWaitDialog("正在登录中，请稍候...");
        }

        if (activity != null) {
            //弹出progessdialog
            activity.showWaitDialog("正在登录中，请稍候...");
        }
        // The activity's context wins when both hosts are passed, because its assignment runs
        // second. With neither host, null is what reaches NetUtils.
        Context context = null;
        if (fragment != null) {
            context = fragment.getContext();
        }
        if (activity != null) {
            context = activity.getActivityContext();
        }

        // Three callbacks are passed: success gets a parsed UserWTokenR, faild gets a failure
        // response with a message, and error gets no details. Every path closes the wait dialog of
        // each host given.
        NetUtils.callPostApi(context, url, map, new SuccessResponse<UserWTokenR>() {
            @Override
            public void success(UserWTokenR res) {
                // A reply whose token is null is treated as wrong credentials, not as a network
                // problem.
                if (res.data.token != null) {
                    Map<String, String> tokeMap = new HashMap<String, String>();
                    tokeMap.put("token", res.data.token);
                    tokeMap.put("username", res.data.user.username);
                    tokeMap.put("nikename", res.data.user.nickname);
                    tokeMap.put("rcloud_token", res.data.rcloud_token);
                    // The designer flag is stored as text: true becomes "0" and false becomes
                    // "-1". isDesigner reads any value other than "-1" or "" as a designer, so
                    // true round-trips to true.
                    tokeMap.put("is_designer", res.data.user.is_designer ? "0" : "-1");
                    // uid is stored as its decimal string, e.g. 42 becomes "42". The same string
                    // is used below as the JPush alias.
                    tokeMap.put("uid", res.data.user.uid + "");

                    if (fragment != null) {
                        // The session is written before the screen finishes, so the next screen
                        // can already read it through getTokenFile.
                        DataUtil.putSharedPreferences(fragment.getContext(), "token", (HashMap) tokeMap);
                        fragment.closeWaitDialog();
                        LayoutUtils.showLongToast(fragment.getContext(), "登录成功！！！");

                        UserUtils.connect(res.data.rcloud_token);

                        // The result code tells the screen that launched the login flow that login
                        // completed. The host activity is then finished.
                        fragment.getActivity().setResult(Values.LOGIN_FINISH_RESELT);
                        fragment.getActivity().finish();

                        //设置极光设备别名
                        JPushInterface.setAlias(fragment.getContext(), 0, res.data.user.uid + "");
                    }
                    // The activity path also stores the preferences, connects RongIM and sets
                    // result 301, as the fragment path does.
                    if (activity != null) {
                        DataUtil.putSharedPreferences(activity.getActivityContext(), "token", (HashMap) tokeMap);

                        activity.closeWaitDialog();
                        LayoutUtils.showLongToast(activity.getActivityContext(), "登录成功！！！");

                        UserUtils.connect(res.data.rcloud_token);
                        //设置极光设备别名
                        JPushInterface.setAlias(activity, 0, res.data.user.uid + "");

                        activity.setResult(Values.LOGIN_FINISH_RESELT);
                        activity.finish();
                    }

                } else {
                    // On wrong credentials the fragment's screen stays open so the user can retry.
                    // An activity host is closed instead.
                    if (fragment != null) {
                        fragment.closeWaitDialog();
                        fragment.showLongToast("登录失败，请检查用户名或密码重试");
                    }
                    if (activity != null) {
                        activity.closeWaitDialog();
                        activity.showLongToast("登录失败");
                        activity.finish();
                    }

                }
            }
        }, new FaildResponse() {
            @Override
            public void faild(BaseResponse res) {
                // res.msg is shown as the toast text exactly as the failure response carries it.
                if (fragment != null) {
                    fragment.closeWaitDialog();
                    fragment.showLongToast(res.msg);
                }
                if (activity != null) {
                    activity.closeWaitDialog();
                    activity.showLongToast(res.msg);
                    activity.finish();
                }
            }
        }, new ErrorResponse() {
            @Override
            public void error() {
                // For a fragment host only the dialog is closed. An activity host is also
                // finished.
                if (fragment != null) {
                    fragment.closeWaitDialog();
                }
                if (activity != null) {
                    activity.closeWaitDialog();
                    activity.finish();
                }
            }
        },UserWTokenR.class);

    }

    /**
     * Reads back the fields login stored under the "token" group. nikename is written by login but
     * is not copied into TokenFile.
     */
    public static TokenFile getTokenFile(Context context) {
        TokenFile tokenFile = new TokenFile();
        tokenFile.token = DataUtil.getSharedPreferencesString(context, "token", "token");
        tokenFile.username = DataUtil.getSharedPreferencesString(context, "token", "username");
        tokenFile.rcloud_token = DataUtil.getSharedPreferencesString(context, "token", "rcloud_token");
        tokenFile.is_designer = DataUtil.getSharedPreferencesString(context, "token", "is_designer");
        tokenFile.uid = DataUtil.getSharedPreferencesString(context, "token", "uid");
        return tokenFile;
    }

    /**
     * Returns false for "-1" (login saw is_designer false) and for an empty string. Any other
     * stored value, including the "0" login writes for a designer, yields true.
     */
    public static Boolean isDesigner(Context context) {

        String is_designer = DataUtil.getSharedPreferencesString(context, "token", "is_designer");
        if (is_designer.equals("-1") || is_designer.equals("")) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Opens the intent only when Contants.isLogined reports a session. Otherwise it shows a short
     * toast and opens LoginActivity1, and the requested screen is not opened after login.
     */
    public static void startActivityForLogin(Context context, Intent intent) {
        if (Contants.isLogined(context)) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "你还未登录哦", Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(context, LoginActivity1.class));

        }
    }

    /**
     * 融云连接
     * @param token          从服务端获取的用户身份令牌（Token）。
     */
    public static void connect(String token) {
        // The callbacks only log. connect returns before the outcome is known, and a wrong token
        // or error is not reported to the caller.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {
                Log.d("LoginActivity", "token错误");
            }

            @Override
            public void onSuccess(String userid) {
                Log.e("rcloud", "连接成功！！！" + userid);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.d("LoginActivity", "error");
            }
        });
    }


    /**
     * 切换金币
     * @param context
     */
    public static void changeCoin(final Context context,String task_id){
        // The request runs on the io scheduler and results arrive on the main thread, where the
        // Toast is shown. Code 0 means the task finished; any other code shows the server's
        // message. Network errors produce no message.
        RetrofitFactory.getInstence().API()
                .changeCoin(task_id, DataUtil.getSharedPreferencesString(context, "token", "token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getCode() == 0) {
                            Toast.makeText(context, "任务完成", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
