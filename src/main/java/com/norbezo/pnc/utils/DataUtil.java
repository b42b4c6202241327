package com.norbezo.pnc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences and raw resource helpers.
 */
public class DataUtil {

    /**
     * Writes every entry of data into the preferences file name; other keys of the file stay.
     */
    public static void putSharedPreferences(Context context, String name, HashMap<String, String> data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    /**
     * A key that was never stored reads as "".
     */
    public static String getSharedPreferencesString(Context context, String name, String key) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static void clearSharedPreferences(Context context, String name) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Reads a res/raw file as UTF-8 text; a read error gives "".
     */
    public static String getStringFromRaw(Context context, int rawId) {
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(rawId);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int len;
            while ((len = is.read(b)) != -1) {
                os.write(b, 0, len);
            }
            return os.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
