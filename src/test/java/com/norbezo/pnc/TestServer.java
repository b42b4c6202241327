package com.norbezo.pnc;

import static org.junit.Assert.fail;

import android.content.Context;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.Req;
import stubserver.Store;
import stubserver.StubServer;

/** Starts the stand-in server once per test JVM on the port that pnc.server names. */
public final class TestServer {

    private static StubServer server;

    public static synchronized StubServer get() {
        if (server == null) {
            try {
                server = StubServer.start(URI.create(System.getProperty("pnc.server")).getPort());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** A user of the stand-in server (added once), logged in on the device as the app's login stores it. */
    public static JsonObject logIn(String phone, boolean designer) {
        Store store = get().store;
        JsonObject u;
        synchronized (store) {
            u = store.first("users", "phone", phone);
            if (u == null) {
                u = new JsonObject();
                int id = store.nextId();
                u.addProperty("id", id);
                u.addProperty("uid", id);
                u.addProperty("username", phone);
                u.addProperty("nickname", "用户" + phone.substring(7));
                u.addProperty("phone", phone);
                u.addProperty("is_designer", designer);
                u.addProperty("idcard_status", -1);
                u.addProperty("icon", "/static/icon.png");
                u.addProperty("token", "tk" + phone);
                store.insert("users", u);
            }
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("token", "tk" + phone).putString("username", phone).putString("uid", u.get("uid").getAsString())
                .putString("is_designer", designer ? "0" : "-1").putString("rcloud_token", "im-" + u.get("uid").getAsString()).commit();
        return u;
    }

    /** Runs the steps while the server fails the named endpoint (HTTP 500, as a broken network would), then restores it. */
    public static void failing(String name, Runnable steps) {
        StubServer.Endpoint old = get().on(name, q -> {
            throw new IllegalStateException("down");
        });
        try {
            steps.run();
        } finally {
            get().on(name, old);
        }
    }

    /** Runs the steps while the server answers the named endpoint's requests that match half a second after the others. */
    public static void answeredLast(String name, Predicate<Req> last, Runnable steps) {
        StubServer.Endpoint[] old = new StubServer.Endpoint[1];
        old[0] = get().on(name, q -> {
            if (last.test(q)) {
                get().store.wait(500); // the server holds the store's lock here; waiting lets the other requests through
            }
            return old[0].handle(q);
        });
        try {
            steps.run();
        } finally {
            get().on(name, old[0]);
        }
    }

    /** Runs the main looper until the condition holds, as the device would while replies arrive. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.shadowMainLooper().idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
