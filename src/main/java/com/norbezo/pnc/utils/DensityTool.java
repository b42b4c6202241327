/*
 * Converts between dp and pixels using the display density, and reads the screen's dpi.
 */
package com.norbezo.pnc.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityTool {

    public static float  dp2px(Resources resources, float dp){

        final float scale = resources.getDisplayMetrics().density;

        return dp * scale + 0.5f;

    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 11dp at density 1.5 is 16.5,
        // plus 0.5 is 17.0, giving 17.
        return (int) (dpValue * scale + 0.5f);
    }

    public static float px2dp(Resources resources, float px){

        final float scale = resources.getDisplayMetrics().density;

        // The result stays a float after adding 0.5: 30px at density 2.0 gives 15.5.
        return px / scale + 0.5f;


    }

    public static int getDpi(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.densityDpi;
    }
}
