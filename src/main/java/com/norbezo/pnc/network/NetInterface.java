/*
 * Wraps one callback type that receives a decoded Bitmap.
 */
package com.norbezo.pnc.network;

import android.graphics.Bitmap;

public class NetInterface {

    public interface ImageLoadSuccess {
        void success(Bitmap bitmap);
    }
}
