/*
 * Checks, under Robolectric, that the chat screen opens from the customization tab, and tests the
 * follows, fans and friends tabs against the stub server's Store. Follow relations are written
 * straight into the Store's fellows table and read back from it, so state can be set up and
 * verified without the screens. The tab helper finds the FellowAndFriendFragment for a type
 * argument and waits until its list has the expected rows with the last one laid out, so rows can
 * be clicked. TestServer.answeredLast makes one unfollow reply arrive after the other.
 */
package com.norbezo.pnc.activitys;

import static com.norbezo.pnc.TestServer.logIn;
import static com.norbezo.pnc.activitys.DiyTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbezo.pnc.R;
import com.norbezo.pnc.TestServer;
import com.norbezo.pnc.fragment.CustomizationFragment;
import com.norbezo.pnc.fragment.FellowAndFriendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** F16 (chat list, from the custom tab) and A17 (follows, fans, friends). */
@RunWith(RobolectricTestRunner.class)
public class FellowAndFriendTest {

    /**
     * The stub server's store, into which the tests write fellows rows and from which they read
     * them back.
     */
    private final Store store = TestServer.get().store;

    /**
     * Adds a row meaning that a follows b, using the uid of each record returned by logIn.
     */
    private void follows(JsonObject a, JsonObject b) {
        JsonObject f = new JsonObject();
        f.addProperty("uid", a.get("uid").getAsInt());
        f.addProperty("fellow_uid", b.get("uid").getAsInt());
        f.addProperty("created_text", Store.now());
        store.insert("fellows", f);
    }

    /**
     * Compares uids as strings, so a number stored in the row matches the string passed in.
     */
    private boolean follows(String a, String b) {
        return !store.where("fellows", f -> f.get("uid").getAsString().equals(a) && f.get("fellow_uid").getAsString().equals(b)).isEmpty();
    }

    /**
     * Waits until the fragment whose type argument matches has exactly the given number of items
     * and a view holder for the last one. It then finds that fragment again and returns its list.
     * The test uses type 0 for follows, 1 for fans and 2 for friends.
     */
    private static RecyclerView tab(FragmentActivity a, int type, int rows) {
        TestServer.waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof FellowAndFriendFragment && f.getArguments().getInt("type") == type && f.getView() != null) {
                    RecyclerView rv = f.getView().findViewById(R.id.rv);
                    // The holder check matters because row() dereferences the holder without a
                    // null check, and an item that has not been laid out has no holder.
                    return rv.getAdapter().getItemCount() == rows && rv.findViewHolderForAdapterPosition(rows - 1) != null;
                }
            }
            return false;
        });
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof FellowAndFriendFragment && f.getArguments().getInt("type") == type) {
                return f.getView().findViewById(R.id.rv);
            }
        }
        return null;
    }

    private static View row(RecyclerView rv, int i) {
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void chatIconOpensTheChatListAndItsAddIconTheFollows() {
        logIn("13900040081", false);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CustomizationFragment()).commitNow();
        host.findViewById(R.id.ll_header_right).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next(host, ChatActivity.class)).setup().get();
        assertEquals("聊天", ((TextView) chat.findViewById(R.id.tv_actionbar_center)).getText().toString());
        chat.findViewById(R.id.ll_header_right).performClick();
        next(chat, FellowAndFriendActivity.class);
    }

    @Test
    public void followsFansAndFriends() {
        // Only friend and me follow each other. Me alone follows idol and star, and fan alone
        // follows me. So friends shows one row, fans shows two (friend and fan) and follows shows
        // three.
        JsonObject me = logIn("13900040091", false);
        JsonObject friend = logIn("13900040092", false);
        JsonObject idol = logIn("13900040093", false);
        JsonObject fan = logIn("13900040094", false);
        JsonObject star = logIn("13900040095", false);
        follows(me, friend);
        follows(friend, me);
        follows(me, idol);
        follows(fan, me);
        follows(me, star);
        // Logs in as me again, since the later logIn calls each switched the current user.
        logIn("13900040091", false);
        String uid = me.get("uid").getAsString();
        FellowAndFriendActivity a = Robolectric.setupActivity(FellowAndFriendActivity.class);

        RecyclerView friends = tab(a, 2, 1);
        assertEquals(friend.get("nickname").getAsString(), ((TextView) row(friends, 0).findViewById(R.id.tv_nickname)).getText().toString());
        row(friends, 0).performClick();
        // A friend row opens a conversation whose URI names the friend's uid as targetId.
        assertEquals(friend.get("uid").getAsString(), shadowOf(a).getNextStartedActivity().getData().getQueryParameter("targetId"));

        RecyclerView fans = tab(a, 1, 2);
        // Only the fan's row gets its button pressed, because the friend, also a fan, is already
        // followed.
        for (int i = 0; i < 2; i++) {
            if (((TextView) row(fans, i).findViewById(R.id.tv_nickname)).getText().toString().equals(fan.get("nickname").getAsString())) {
                row(fans, i).findViewById(R.id.btn_fellow).performClick();
            }
        }
        // The follow-back is checked in the store rather than on screen.
        TestServer.waitFor(() -> follows(uid, fan.get("uid").getAsString()));

        // two unfollows are tapped before the first reply; the later row's reply comes last
        RecyclerView fellows = tab(a, 0, 3);
        // The predicate picks the unfollow of star, so that reply comes after idol's. The body
        // taps both rows, then waits until one row is left.
        TestServer.answeredLast("cancel_fellow", q -> q.get("user_id").equals(star.get("uid").getAsString()), () -> {
            for (int i = 0; i < 3; i++) {
                String name = ((TextView) row(fellows, i).findViewById(R.id.tv_nickname)).getText().toString();
                if (name.equals(idol.get("nickname").getAsString()) || name.equals(star.get("nickname").getAsString())) {
                    row(fellows, i).findViewById(R.id.btn_fellow).performClick();
                }
            }
            TestServer.waitFor(() -> fellows.getAdapter().getItemCount() == 1);
        });
        // Idol's follow is gone from the store, and the row left is the friend, even though star's
        // reply came last.
        assertTrue(!follows(uid, idol.get("uid").getAsString()));
        assertEquals(friend.get("nickname").getAsString(), ((TextView) row(fellows, 0).findViewById(R.id.tv_nickname)).getText().toString());
    }
}
