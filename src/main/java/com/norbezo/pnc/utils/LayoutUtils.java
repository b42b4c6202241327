/*
 * Shows toasts, confirm and message dialogs and a spinner wait dialog, writes error logs, and sets
 * the visibility of several views at once. The dialogs are built with AlertDialog.Builder or
 * ProgressDialog on the given Context and shown at once.
 */
package com.norbezo.pnc.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

public class LayoutUtils {

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Logs at error level under the tag "log" whatever the text is; NetUtils uses it for POST
     * parameters.
     */
    public static void showErrorLog(String text) {
        Log.e("log", text);
    }

    /**
     * A null title falls back to the default title, and a null cancel listener is replaced by one
     * that only dismisses, so the cancel button is always there; a null okListerner leaves an OK
     * button that just closes the dialog.
     */
    public static void showNormalDialog(Context context, String title, String msg, DialogInterface.OnClickListener okListerner, DialogInterface.OnClickListener cancelListerner) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        if (title != null) {
            dialog.setTitle(title);
        } else {
            dialog.setTitle("提示");
        }
        dialog.setMessage(msg);
        dialog.setPositiveButton("确定", okListerner);
        if (cancelListerner != null) {
            dialog.setNegativeButton("取消", cancelListerner);
        } else {
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    public static void showMessageDialog(Context context, String msg, DialogInterface.OnClickListener okListerner) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(msg);

        dialog.setPositiveButton("确定", okListerner);
        dialog.show();
    }


    /**
     * viewMode is passed straight to setVisibility, so it takes View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    public static void setViewMode(int viewMode, View... views) {

        for (View view : views) {
            view.setVisibility(viewMode);
        }

    }

    /**
     * The dialog is already showing when returned; the caller keeps it and passes it to
     * closeWaitDialog to dismiss it.
     */
    public static ProgressDialog showWaitDialog(Context context, String msg) {
        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage(msg);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.show();
        return pd;
    }

    public static void closeWaitDialog(ProgressDialog pd) {
        pd.dismiss();
    }

}
