/*
 * A popup window whose content is the popup_window layout, shown with the popupwindow_anim_style
 * animation.
 */
package com.norbezo.pnc.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.norbezo.pnc.R;

public class MyPopupWindow extends PopupWindow {

    private View mainView;

    public MyPopupWindow(Activity activity) {
        super(activity);
        mainView = LayoutInflater.from(activity).inflate(R.layout.popup_window, null);
        setContentView(mainView);
        setAnimationStyle(R.style.popupwindow_anim_style);
        // The background is transparent, so only the inflated layout's own background is visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
