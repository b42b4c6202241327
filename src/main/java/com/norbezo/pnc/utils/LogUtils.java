/*
 * Wrappers over android.util.Log, one per level, each logging under a fixed tag named after its
 * level.
 */
package com.norbezo.pnc.utils;

import android.util.Log;

public class LogUtils {
    public static void Error(String msg) {
        Log.e("error", msg);
    }

    public static void Debug(String msg) {
        Log.d("debug", msg);
    }

    public static void Info(String msg) {
        Log.i("info", msg);
    }

    public static void Warn(String msg) {
        Log.w("warn", msg);
    }
}
