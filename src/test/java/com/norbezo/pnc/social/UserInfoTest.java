/*
 * Drives the user profile screen under Robolectric against TestServer and checks both the screen
 * and the rows read back through Social. One test follows and unfollows user 1, first with
 * get_user_info failing and then normally. The other seeds three posts for the logged-in account
 * and deletes two of them from its own profile while both requests are in flight.
 */
package com.norbezo.pnc.social;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbezo.pnc.R;
import com.norbezo.pnc.TestServer;
import com.norbezo.pnc.activitys.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A13: a user's profile with their posts; follow and unfollow; deleting one's own post. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Before
    public void server() {
        TestServer.get();
    }

    private static UserInfoActivity profile(int uid) {
        // The nickname extra is only a placeholder: followAndUnfollowAnotherUser waits for
        // tv_nickname to change to the server's nickname.
        return Social.open(UserInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("uid", uid).putExtra("nickname", "某人"));
    }

    private static ListView posts(UserInfoActivity a, int n) {
        ListView list = a.findViewById(R.id.lv_main);
        // The adapter holds one row ahead of the posts, so n posts give 1 + n rows and the newest
        // post sits at position 1; for n = 3 the wait ends at a count of 4.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + n);
        return list;
    }

    @Test
    public void followAndUnfollowAnotherUser() {
        JsonObject me = TestServer.logIn("13900005401", false);
        // Counts user 1's posts in the store, capped at ten as the profile list is expected to
        // hold; 14 posts give n = 10, and 3 give n = 3.
        int n = Math.min(10, Social.rows("userdynamics", p -> p.get("user_id").getAsInt() == 1).size());
        TestServer.failing("get_user_info", () -> {
            ListView early = posts(profile(1), n);
            // Posts must still load while get_user_info fails, and the delete icon on another
            // user's post stays hidden.
            assertEquals(View.GONE, early.getAdapter().getView(1, null, early).findViewById(R.id.iv_type).getVisibility());
        });
        UserInfoActivity a = profile(1);
        TestServer.waitFor(() -> ((TextView) a.findViewById(R.id.tv_nickname)).getText().toString().equals("小林设计"));
        posts(a, n);
        View follow = a.findViewById(R.id.iv_fellow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        Social.click(follow);
        TestServer.waitFor(() -> Social.rows("fellows", f -> f.get("uid").getAsInt() == Social.uid(me)).size() == 1);
        // The new row links the logged-in uid to fellow_uid 1, the profile that was opened.
        assertEquals(1, Social.rows("fellows", f -> f.get("uid").getAsInt() == Social.uid(me)).get(0).get("fellow_uid").getAsInt());
        TestServer.waitFor(() -> "关注成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // A second tap on the same view unfollows, which removes the row again.
        Social.click(follow);
        TestServer.waitFor(() -> Social.rows("fellows", f -> f.get("uid").getAsInt() == Social.uid(me)).isEmpty());
    }

    @Test
    public void ownProfileDeletesOwnPost() {
        JsonObject me = TestServer.logIn("13900005402", false);
        for (String content : new String[]{"旧作", "中作", "新作"}) {
            JsonObject p = new JsonObject();
            p.addProperty("user_id", Social.uid(me));
            p.addProperty("dynamictype", 0);
            p.addProperty("content", content);
            p.addProperty("imgs", "/static/icon.png");
            // Inserts under the store's lock, so they do not interleave with other code
            // synchronized on the same store.
            synchronized (Social.store()) {
                Social.store().insert("userdynamics", p);
            }
        }
        UserInfoActivity a = profile(Social.uid(me));
        ListView list = posts(a, 3);
        TestServer.waitFor(() -> a.findViewById(R.id.iv_fellow).getVisibility() == View.GONE);
        View newest = list.getAdapter().getView(1, null, list);
        // Both rows are built before either delete, so the second tap comes from the view made for
        // position 2 even after the first removal shifts the list.
        View middle = list.getAdapter().getView(2, null, list);
        assertEquals("新作", ((TextView) newest.findViewById(R.id.tv_content)).getText().toString());
        // both deletes are tapped before the first reply; the later row's reply comes last
        String second = Social.mine("userdynamics", me).stream().filter(p -> p.get("content").getAsString().equals("中作")).findFirst().get().get("id").getAsString();
        TestServer.answeredLast("del_userdynamic", q -> q.get("userdynamic_id").equals(second), () -> {
            Social.click(newest.findViewById(R.id.iv_type));
            Social.click(middle.findViewById(R.id.iv_type));
            TestServer.waitFor(() -> Social.mine("userdynamics", me).size() == 1);
        });
        assertEquals("旧作", Social.mine("userdynamics", me).get(0).get("content").getAsString());
        // What is left is the leading row plus the one remaining post.
        TestServer.waitFor(() -> list.getAdapter().getCount() == 1 + 1);
        assertEquals("旧作", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_content)).getText().toString());
    }
}
