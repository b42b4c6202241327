/*
 * Initializes the app's shared libraries in each process that starts: multidex first, then the
 * image loader, RongIM with a user-info provider, JPush with logging off, MobSDK, and OpenInstall
 * in the main process alone. The provider answers RongIM lookups asynchronously by requesting
 * get_user_info and pushing the result into RongIM's cache. Two helpers find this process by pid
 * among running processes: one returns its name, the other whether it is the main process, whose
 * name equals the package name.
 */
package com.norbezo.pnc;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.norbezo.pnc.models.UserR;
import com.norbezo.pnc.network.ErrorResponse;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;
import com.fm.openinstall.OpenInstall;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class PncApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The secondary dex files are installed before any other code of the app runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 全局唯一一次初始化
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        //初始化即时通讯
        RongIM.init(this);
        // 设置用户信息的提供者，供 RongIM 调用获取用户名称和头像信息。
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(final String userId) {
                // Returns null at once, so RongIM gets nothing from this call; the nickname and
                // small icon reach it later through refreshUserInfoCache when the request
                // succeeds, and failures are only logged.
                Map<String, String> map = new HashMap<String, String>();
                map.put("uid", userId);
                NetUtils.callPostApi(getApplicationContext(), "get_user_info", map, new SuccessResponse<UserR>() {

                    @Override
                    public void success(UserR res) {
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, res.data.nickname, Uri.parse(res.data.getSmallIconUrl())));
                    }
                }, new FaildResponse<UserR>() {
                    @Override
                    public void faild(UserR res) {
                        Log.e("==>", "faild: ");
                    }
                }, new ErrorResponse() {
                    @Override
                    public void error() {
                        Log.e("==>", "error: ");
                    }
                }, UserR.class);
                return null;
            }
        }, true);
        //初始化推送
        //关闭日志
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        MobSDK.init(this);
        //安装参数
        if (isMainProcess()) {
            OpenInstall.init(this);
        }

    }

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns the name of the entry whose pid matches this process, or null if none does.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 判断是否是主进程
     */
    public boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                // The main process is the one named after the package; a pid not found in the list
                // gives false.
                return getApplicationInfo().packageName.equals(appProcess.processName);
            }
        }
        return false;
    }
}
