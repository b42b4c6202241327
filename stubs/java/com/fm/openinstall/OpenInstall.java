// Stand-in for the OpenInstall SDK (com.fm.openinstall.OpenInstall); there is no install-attribution
// service here.
package com.fm.openinstall;

import android.content.Context;

public class OpenInstall {
    public static void init(Context context) {
    }
}
