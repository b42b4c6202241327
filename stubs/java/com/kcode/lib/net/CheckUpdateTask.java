// Stand-in for the kcode update library's CheckUpdateTask (com.kcode.lib.net.CheckUpdateTask): on a
// background thread, waits the given delay, fetches the check URL with HttpURLConnection, reads the
// answer {code, msg, data} and, when code is 0, hands data as a VersionModel to the callback on the
// main looper. A failed or refused check is logged and calls nothing.
package com.kcode.lib.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kcode.lib.bean.VersionModel;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class CheckUpdateTask extends Thread {
    private final String url;
    private final long delay;
    private final Callback callback;

    public interface Callback {
        void callBack(VersionModel versionModel);
    }

    public CheckUpdateTask(String url, long delay, Callback callback) {
        this.url = url;
        this.delay = delay;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delay);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            JsonObject answer;
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                answer = new Gson().fromJson(reader, JsonObject.class);
            } finally {
                connection.disconnect();
            }
            if (answer.get("code").getAsInt() != 0) {
                Log.w("CheckUpdateTask", "refused: " + answer.get("msg"));
                return;
            }
            final VersionModel model = new Gson().fromJson(answer.get("data"), VersionModel.class);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.callBack(model);
                }
            });
        } catch (Exception e) {
            Log.w("CheckUpdateTask", "check failed: " + url, e);
        }
    }
}
