/*
 * Base for the shop tests: before each test it logs a new user in through TestServer and keeps the
 * store, token and user id that the helpers use. Scenes are set up two ways: form POSTs to the
 * server's mapi endpoints as this user (cart rows, addresses, orders), or direct edits of store
 * rows under the store's lock (goods, paid and shipped states). The screen helpers start
 * activities with Robolectric, follow the intent a screen started, and click views with an
 * assertion that a listener handled the click.
 */
package com.norbezo.pnc.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbezo.pnc.TestServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/** A fresh shop user logged in on the device (the token file), and the server calls that set the scene. */
abstract class ShopTestBase {

    /**
     * Static, so it is shared by every test in the JVM and each logIn gets a different phone
     * number.
     */
    private static final AtomicInteger PHONES = new AtomicInteger();
    Store store;
    String token;
    int userId;

    @Before
    public void logIn() {
        store = TestServer.get().store;
        // Phone numbers are 1396660 plus the counter padded to four digits: the first login is
        // 13966600001 and the second 13966600002; past 9999 the number gains a digit.
        JsonObject u = TestServer.logIn("1396660" + String.format("%04d", PHONES.incrementAndGet()), false);
        token = u.get("token").getAsString();
        userId = u.get("id").getAsInt();
    }

    /** A form POST to the stand-in server as this user; returns the reply's data. */
    JsonObject call(String name, String... kv) throws Exception {
        // kv holds key/value pairs. Keys are appended as given and only values are URL-encoded, so
        // call("sign_order", "order_id", "7") posts token=...&order_id=7.
        StringBuilder body = new StringBuilder("token=" + token);
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // The server's base URL comes from the pnc.server system property; setDoOutput makes the
        // request carry the body as a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("pnc.server") + "/mapi/" + name).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject r = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // Any non-zero code fails the test with the whole reply; a data field that is not a
            // JSON object yields null.
            if (r.get("code").getAsInt() != 0) {
                throw new AssertionError(name + ": " + r);
            }
            return r.get("data").isJsonObject() ? r.getAsJsonObject("data") : null;
        }
    }

    /** A catalogue item (table "goods") the cart can take. */
    int goods(String title, double price, String kind) {
        // Direct store access here always holds the store's lock, so this edit cannot interleave
        // with other code that locks the same store.
        synchronized (store) {
            JsonObject g = new JsonObject();
            g.addProperty("title", title);
            g.addProperty("content", title + "，925银");
            g.addProperty("thumb", "/static/icon.png");
            g.addProperty("price", price);
            g.addProperty("shopgood_text", kind);
            return store.insert("goods", g).get("id").getAsInt();
        }
    }

    /**
     * Adds one unit of the goods item to this user's cart and returns the cart row's id.
     */
    int cartRow(int goodsId, String title) throws Exception {
        return call("add_shopcart", "objid", "" + goodsId, "title", title, "type_id", "1", "num", "1", "note", "").get("id").getAsInt();
    }

    /**
     * Adds an address for this user with a fixed phone and detail address and isdefault -1, and
     * returns its id.
     */
    int address(String name, String area) throws Exception {
        return call("add_address", "truename", name, "phone", "13900001111", "area", area, "street", "",
                "detailaddress", "科技园1号", "isdefault", "-1").get("id").getAsInt();
    }

    /** An order placed through online_order, then (as the shop would) paid and shipped when asked. */
    JsonObject order(String title, boolean shipped) throws Exception {
        // Each order gets its own new goods item priced 100 and its own new address.
        int g = goods(title, 100, "吊坠");
        JsonObject o = call("online_order", "objid", "" + g, "title", title, "type_id", "1", "thumb", "/static/icon.png",
                "num", "1", "address_id", "" + address("收件人", "浙江省-杭州市-西湖区"), "note", "");
        // Setting the ispay and isdelivery ids to 0 is what the tests read as paid and shipped,
        // and a delivery number is filled in as well.
        if (shipped) {
            synchronized (store) {
                JsonObject row = store.byId("orders", o.get("id").getAsString());
                row.getAsJsonObject("ispay").addProperty("id", 0);
                row.getAsJsonObject("isdelivery").addProperty("id", 0);
                row.addProperty("deliveryno", "SF100200300");
            }
        }
        // Returns the data object online_order replied with, parsed from the response; the shipped
        // edits went to the store row, not to this object.
        return o;
    }

    List<JsonObject> mine(String table) {
        synchronized (store) {
            // Rows without a user field are skipped; the others must carry this test's user id.
            return store.where(table, o -> o.has("user") && o.getAsJsonObject("user").get("id").getAsInt() == userId);
        }
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity the given one asked to start (once its reply has come), as the device would. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Polls until the screen has asked to start something, then takes that intent off the
        // queue, checks that it names cls and starts it with that intent.
        TestServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void click(View v) {
        // performClick returns false when no click listener is set, so the assertion catches taps
        // on views that do nothing.
        org.junit.Assert.assertTrue(v.performClick());
    }
}
