package com.norbezo.pnc.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.norbezo.pnc.TestServer;
import com.norbezo.pnc.utils.DataUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubserver.Store;

/** Shared steps of the social tests: a logged-in user of their own, screens, the server's tables. */
final class Social {

    static Store store() {
        return TestServer.get().store;
    }

    /** A new user with its own phone number, logged in on the device as the app's login stores it. */
    static JsonObject login(String phone, boolean designer) {
        JsonObject u = new JsonObject();
        synchronized (store()) {
            int id = store().nextId();
            u.addProperty("id", id);
            u.addProperty("uid", id);
            u.addProperty("nickname", "测试" + phone.substring(7));
            u.addProperty("phone", phone);
            u.addProperty("is_designer", designer);
            u.addProperty("sign", "");
            u.addProperty("icon", "/static/icon.png");
            u.addProperty("token", "token-" + phone);
            store().insert("users", u);
        }
        HashMap<String, String> prefs = new HashMap<>();
        prefs.put("token", "token-" + phone);
        prefs.put("uid", u.get("uid").getAsString());
        prefs.put("is_designer", designer ? "0" : "-1");
        DataUtil.putSharedPreferences(RuntimeEnvironment.getApplication(), "token", prefs);
        return u;
    }

    static int uid(JsonObject u) {
        return u.get("uid").getAsInt();
    }

    static List<JsonObject> rows(String table, Predicate<JsonObject> p) {
        synchronized (store()) {
            return store().table(table).stream().filter(p).collect(Collectors.toList());
        }
    }

    static List<JsonObject> mine(String table, JsonObject u) {
        return rows(table, r -> r.get("user_id").getAsInt() == uid(u));
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static <T extends Activity> T open(Class<T> c) {
        return open(c, new Intent(RuntimeEnvironment.getApplication(), c));
    }

    /** Hosts a fragment the way the home screen does, in an activity of the app's theme. */
    static AppCompatActivity host(Fragment f) {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    /** The screen the activity started last, by class name. */
    static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    static Intent startedIntent(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static void click(View v) {
        v.performClick();
        TestServer.waitFor(() -> true);
    }

    private Social() {
    }
}
