// Stand-in for uCrop (com.yalantis.ucrop.UCrop), the picture cropper. With no uCrop screen here,
// start() asks for the system crop (com.android.camera.action.CROP) of the source picture into the
// destination Uri, with the aspect ratio and the largest size set, under request code REQUEST_CROP.
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

public class UCrop {
    public static final int REQUEST_CROP = 69;

    private final Intent intent = new Intent("com.android.camera.action.CROP");

    private UCrop(Uri source, Uri destination) {
        intent.setDataAndType(source, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra("crop", "true")
                .putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /** Colours of uCrop's own screen; the system crop keeps its own. */
    public UCrop withOptions(Options options) {
        return this;
    }

    public UCrop withAspectRatio(float x, float y) {
        intent.putExtra("aspectX", (int) x).putExtra("aspectY", (int) y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        intent.putExtra("outputX", width).putExtra("outputY", height);
        return this;
    }

    public void start(Context context, Fragment fragment) {
        fragment.startActivityForResult(intent, REQUEST_CROP);
    }

    public static class Options {
        public void setToolbarColor(int color) {
        }

        public void setStatusBarColor(int color) {
        }
    }
}
