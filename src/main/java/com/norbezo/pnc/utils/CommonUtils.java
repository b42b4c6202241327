package com.norbezo.pnc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norbezo.pnc.network.Contants;

public class CommonUtils {

    /**
     * Height of the status bar in pixels, 0 when the system does not name one.
     */
    public static int getStatusBar(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * A full http(s) address is kept; a relative path is put under the root url.
     */
    public static String getImageUrl(String url) {
        if (url == null) {
            return "";
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        if (!url.startsWith("/")) {
            url = "/" + url;
        }
        return Contants.getRootUrl() + url;
    }

    /**
     * Opens cls with one string extra.
     */
    public static void changeActivity(Context context, Class<?> cls, String key, String value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }
}
