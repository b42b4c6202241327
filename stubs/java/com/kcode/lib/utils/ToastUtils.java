// Stand-in for the kcode update library's ToastUtils (com.kcode.lib.utils.ToastUtils): a short toast.
package com.kcode.lib.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
