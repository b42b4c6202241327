package com.norbezo.pnc.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.norbezo.pnc.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubserver.Store;

/** Shared steps of the social tests: a logged-in user of their own, screens, the server's tables. */
final class Social {

    static Store store() {
        return TestServer.get().store;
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
