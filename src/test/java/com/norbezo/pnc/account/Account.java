package com.norbezo.pnc.account;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonObject;
import com.kcode.lib.net.CheckUpdateTask;
import com.norbezo.pnc.MainActivity;
import com.norbezo.pnc.R;
import com.norbezo.pnc.TestServer;
import com.norbezo.pnc.fragment.Me1Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Test set-up shared by the account tests: a user of the stand-in server logged in on the device. */
final class Account {

    /** Adds a user with a password and a token to the server and stores the token as the app's login does. */
    static JsonObject login(int id, boolean designer) {
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("uid", id);
        u.addProperty("username", "1370000" + id);
        u.addProperty("phone", "1370000" + id);
        u.addProperty("nickname", "测试" + id);
        u.addProperty("is_designer", designer);
        u.addProperty("idcard_status", -1);
        u.addProperty("password", "old" + id);
        u.addProperty("balance", 50.0);
        u.addProperty("coin", 0);
        u.addProperty("token", "tok" + id);
        TestServer.get().store.insert("users", u);
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("token", "tok" + id).putString("uid", "" + id)
                .putString("is_designer", designer ? "0" : "-1").commit();
        return u;
    }

    /** Starts the app's home screen and opens its Me tab. */
    static Me1Fragment meTab() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the update check shows the social tab when it answers, so the Me tab is opened after it
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof CheckUpdateTask) {
                try {
                    t.join();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.rb_me).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof Me1Fragment && !f.isHidden()) {
                return (Me1Fragment) f;
            }
        }
        throw new AssertionError("no Me tab shown");
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }
}
