// Stand-in for JPush (cn.jpush.android.api.JPushInterface). There is no push service here: the alias
// the app sets is kept so that it can be read back.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        if (debugMode) {
            Log.d("JPush", "alias " + sequence + ": " + alias);
        }
    }
}
