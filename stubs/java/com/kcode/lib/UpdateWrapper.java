// Stand-in for the kcode update library's UpdateWrapper (com.kcode.lib.UpdateWrapper): start() checks
// the URL for a new version after the set time (ms), hands the model to the callback and, when asked
// to, toasts when the installed version is already the newest. Downloading the new version (with its
// notification icon) is not rebuilt.
package com.kcode.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.kcode.lib.bean.VersionModel;
import com.kcode.lib.net.CheckUpdateTask;

public class UpdateWrapper {
    private final Builder builder;

    private UpdateWrapper(Builder builder) {
        this.builder = builder;
    }

    public void start() {
        new CheckUpdateTask(builder.url, builder.time, new CheckUpdateTask.Callback() {
            @Override
            public void callBack(VersionModel versionModel) {
                if (builder.isShowToast && versionModel.getVersionCode() <= installedVersion()) {
                    Toast.makeText(builder.context, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
                if (builder.callback != null) {
                    builder.callback.callBack(versionModel);
                }
            }
        }).start();
    }

    private int installedVersion() {
        try {
            return builder.context.getPackageManager().getPackageInfo(builder.context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static class Builder {
        private final Context context;
        private long time;
        private String url;
        private boolean isShowToast = true;
        private CheckUpdateTask.Callback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTime(long time) {
            this.time = time;
            return this;
        }

        public Builder setNotificationIcon(int notificationIcon) {
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setIsShowToast(boolean isShowToast) {
            this.isShowToast = isShowToast;
            return this;
        }

        public Builder setCallback(CheckUpdateTask.Callback callback) {
            this.callback = callback;
            return this;
        }

        public UpdateWrapper build() {
            return new UpdateWrapper(this);
        }
    }
}
