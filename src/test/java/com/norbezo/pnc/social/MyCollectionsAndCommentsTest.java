/*
 * Checks the "my collections" and "my comments" lists against the stub server's store. Rows are
 * inserted straight into a table under the store's monitor. Then the screen is opened, and its
 * rows are tapped, opened and deleted through the UI. Afterwards the store is read back to confirm
 * what the server did. Holding the store's monitor delays the server's replies, which lets a
 * pull-down overlap a load that is already in flight.
 */
package com.norbezo.pnc.social;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbezo.pnc.R;
import com.norbezo.pnc.TestServer;
import com.norbezo.pnc.activitys.MyCommentsActivity;
import com.norbezo.pnc.activitys.MyUserdynamicCollectionActivity1;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** F11 and F12: my collections and my comments, listed, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionsAndCommentsTest {

    @Before
    public void server() {
        TestServer.get();
    }

    /**
     * Inserts one row owned by the given user. The store is shared with the server side, so the
     * insert is done under its monitor, like every other store access in these tests. Collections
     * pass null content.
     */
    private static void add(String table, JsonObject me, int post, String content) {
        JsonObject r = new JsonObject();
        r.addProperty("user_id", Social.uid(me));
        r.addProperty("userdynamic_id", post);
        r.addProperty("content", content);
        r.addProperty("created_time", "2026-04-01 10:00:00");
        synchronized (Social.store()) {
            Social.store().insert(table, r);
        }
    }

    /**
     * Adapter contents arrive asynchronously, so this waits until position p has a bound holder
     * rather than dereferencing a null one.
     */
    private static View row(RecyclerView rv, int p) {
        TestServer.waitFor(() -> rv.findViewHolderForAdapterPosition(p) != null);
        return rv.findViewHolderForAdapterPosition(p).itemView;
    }

    @Test
    public void collectionsAreListedOpenedAndDeleted() throws Exception {
        JsonObject me = TestServer.logIn("13900005201", false);
        // The list puts post 116 at position 0: deleting row 0 at the end leaves only 104.
        add("collections", me, 104, null);
        add("collections", me, 116, null);
        MyUserdynamicCollectionActivity1 a;
        // pulled down while the first page is on its way (the held store holds the answers back)
        synchronized (Social.store()) {
            // Opening the screen and starting autoRefresh while the store is held makes the
            // first-page load and the refresh both wait. Idling runs the refresh request before
            // the monitor is released, so two replies land back to back.
            a = Social.open(MyUserdynamicCollectionActivity1.class);
            ((SmartRefreshLayout) a.findViewById(R.id.srl_main)).autoRefresh();
            ShadowLooper.shadowMainLooper().idle();
        }
        RecyclerView rv = a.findViewById(R.id.lv_main);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // both answers are in: each collection shows once
        Thread.sleep(500);
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("抛光前后对比", ((TextView) row(rv, 0).findViewById(R.id.tv_content)).getText().toString());
        Social.click(row(rv, 0));
        // started() takes the next recorded intent off Robolectric's queue, so each click is
        // checked before the next one.
        assertEquals("com.norbezo.pnc.activitys.VideoDitailActivity", Social.started(a));
        Social.click(row(rv, 1));
        assertEquals("com.norbezo.pnc.activitys.UserDynamicCommentActivity", Social.started(a));

        // Removes post 116's collection from the store, and the adapter must drop the row as well.
        Social.click(row(rv, 0).findViewById(R.id.iv_delete));
        TestServer.waitFor(() -> Social.mine("collections", me).size() == 1);
        assertEquals(104, Social.mine("collections", me).get(0).get("userdynamic_id").getAsInt());
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void myCommentsAreListedOpenedAndDeleted() {
        // Each test logs in a distinct account, so mine() sees only the rows this test makes.
        JsonObject me = TestServer.logIn("13900005202", false);
        add("comments", me, 103, "第一条");
        add("comments", me, 111, "第二条");
        MyCommentsActivity a = Social.open(MyCommentsActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_mycomments);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // The comment inserted second shows first. The delete below therefore removes it and
        // leaves the first one.
        assertEquals("第二条", ((TextView) row(rv, 0).findViewById(R.id.tv_content)).getText().toString());
        Social.click(row(rv, 0));
        assertEquals("com.norbezo.pnc.activitys.UserDynamicCommentActivity", Social.started(a));

        row(rv, 0).performLongClick();
        TestServer.waitFor(() -> true);
        // The long press opens a popup. Robolectric's shadow application records the latest
        // PopupWindow, whose first content child is the delete item.
        ViewGroup menu = (ViewGroup) org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("删除", ((TextView) menu.getChildAt(0)).getText().toString());
        Social.click(menu.getChildAt(0));
        TestServer.waitFor(() -> Social.mine("comments", me).size() == 1);
        assertEquals("第一条", Social.mine("comments", me).get(0).get("content").getAsString());
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 1);

        // a refresh the network fails ends too
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh);
        // The header's visibility is the signal that the refresh has started and then ended.
        View header = refresh.getChildAt(refresh.getChildCount() - 1); // added after the list
        TestServer.failing("get_me_comment_list", () -> {
            // Holding the store keeps the failing reply back until the header is seen. This proves
            // the refresh began before the test checks that it ends.
            synchronized (Social.store()) {
                refresh.autoRefresh();
                TestServer.waitFor(header::isShown);
            }
            TestServer.waitFor(() -> !header.isShown());
        });
        // Apart from the header closing, this toast is the failure's only visible trace.
        assertEquals("网络错误，请检查后重试！！！", ShadowToast.getTextOfLatestToast());
    }
}
