package com.norbezo.pnc.account;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.norbezo.pnc.R;
import com.norbezo.pnc.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        u.addProperty("fellowcount", 4);
        u.addProperty("fanscount", 9);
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

    /** Hosts a fragment as the app's tabs do. */
    static <T extends Fragment> T host(T fragment) {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.setTheme(R.style.AppTheme);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }
}
