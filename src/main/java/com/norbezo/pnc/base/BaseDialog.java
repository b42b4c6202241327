package com.norbezo.pnc.base;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norbezo.pnc.R;

/**
 * Base for dialogs: inflates the layout named by setRid, hands it to convert and sizes the window
 * to setWidthRatio of the screen width.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        View contentView = LayoutInflater.from(context).inflate(setRid(), null);
        setContentView(contentView);
        convert(context, contentView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lp.width = (int) (d.widthPixels * setWidthRatio());
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Binds the views of the inflated layout.
     */
    public abstract void convert(Context context, View contentView);

    public abstract int setRid();

    public abstract double setWidthRatio();
}
