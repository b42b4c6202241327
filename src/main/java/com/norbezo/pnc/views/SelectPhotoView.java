/*
 * Adds nothing to RelativeLayout beyond the three standard constructors, so it behaves exactly
 * like one.
 */
package com.norbezo.pnc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SelectPhotoView extends RelativeLayout{
    public SelectPhotoView(Context context) {
        super(context);
    }

    public SelectPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
