/*
 * Drives the plain post, design and video detail screens, each opened with ud_id and showname
 * extras. Comments, likes, collections, chat and cart are checked against both the on-screen
 * counters and the stub server's tables. Expected counts come from count() at assertion time, so
 * they follow whatever rows the store already holds. Each "WithoutItsData" test opens a screen
 * while the comment-list endpoint fails, taps every control before any data arrives to show none
 * starts a screen, then pulls to confirm each repeated failure shows a toast.
 */
package com.norbezo.pnc.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbezo.pnc.R;
import com.norbezo.pnc.TestServer;
import com.norbezo.pnc.activitys.UserDynamicCommentActivity;
import com.norbezo.pnc.activitys.UserDynamicCommentActivity1;
import com.norbezo.pnc.activitys.VideoDitailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Req;
import stubserver.StubServer;


/** F7, F8, F9: post, design and video detail. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    @Before
    public void server() {
        TestServer.get();
    }

    private static Intent detail(Class<?> c, int id) {
        // Every detail screen reads ud_id and showname from its intent. The id picks the seeded
        // post.
        return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("ud_id", id).putExtra("showname", "作者");
    }

    /**
     * Counts one post's rows across all users, which is what the on-screen counters show.
     */
    private static int count(String table, int id) {
        return Social.rows(table, r -> r.get("userdynamic_id").getAsInt() == id).size();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the comment box, types the text and sends it, as a user does. */
    private static void comment(View root, String text) {
        // Social.click waits after both the opener and the send button, so the typed text and the
        // reply are both taken in.
        Social.click(root.findViewById(R.id.message));
        ((EditText) root.findViewById(R.id.et_comments1)).setText(text);
        Social.click(root.findViewById(R.id.btn_comments1));
    }

    private static final String NET_ERROR = "网络错误，请检查网络重试";

    /** Taps the given controls at once, before any reply is taken in. */
    private static void tap(View root, int... ids) {
        // performClick is called directly because Social.click would wait after each tap.
        for (int id : ids) {
            root.findViewById(id).performClick();
        }
    }

    /** The failed load shows the network error; so does each pull after it, which must end so the next pull is taken. */
    private static void failedLoadsShowAndEnd(Runnable pull) {
        // The failed load gives toast 1. Pulls 2 and 3 must each raise the count by one, so a pull
        // that never ended would stall the count. shown copies n for the lambda.
        TestServer.waitFor(() -> NET_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        for (int n = 2; n <= 3; n++) {
            int shown = n;
            pull.run();
            TestServer.waitFor(() -> ShadowToast.shownToastCount() == shown);
        }
    }

    @Test
    public void postDetailCommentsLikesAndCollects() {
        JsonObject me = TestServer.logIn("13900005101", false);
        UserDynamicCommentActivity a = Social.open(UserDynamicCommentActivity.class, detail(UserDynamicCommentActivity.class, 102));
        View root = a.getWindow().getDecorView();
        TestServer.waitFor(() -> text(root, R.id.tv_content).equals("周末逛展看到好多古法金饰"));
        // Whitespace-only text is refused on the screen: the toast shows and no comment row exists
        // for this user.
        comment(root, "  ");
        assertEquals("评论内容不能为空哦!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Social.mine("comments", me).size());

        comment(root, "很喜欢这个");
        TestServer.waitFor(() -> Social.mine("comments", me).size() == 1);
        // lv_main may not exist until data arrives, hence the null check. Its item count must
        // match all comments on post 102.
        TestServer.waitFor(() -> a.findViewById(R.id.lv_main) != null
                && ((RecyclerView) a.findViewById(R.id.lv_main)).getAdapter().getItemCount() == count("comments", 102));
        assertEquals(count("comments", 102) + "", text(root, R.id.tv_comment));

        Social.click(a.findViewById(R.id.like));
        TestServer.waitFor(() -> Social.mine("agrees", me).size() == 1);
        TestServer.waitFor(() -> text(root, R.id.tv_like_count).equals("" + count("agrees", 102)));
        Social.click(a.findViewById(R.id.collection));
        TestServer.waitFor(() -> Social.mine("collections", me).size() == 1);
        TestServer.waitFor(() -> text(root, R.id.tv_collection_count).equals("" + count("collections", 102)));

        Social.click(a.findViewById(R.id.chat));
        // The chat intent's data URI must carry targetId 1.
        assertEquals("1", Social.startedIntent(a).getData().getQueryParameter("targetId"));
    }

    @Test
    public void postDetailWithoutItsDataTakesTapsAndPulls() {
        TestServer.logIn("13900005104", false);
        TestServer.failing("get_userdynamic_comment_list", () -> {
            // The whole block runs with the comment-list endpoint failing, so the screen has no
            // post data when tapped, and started() must be null.
            UserDynamicCommentActivity a = Social.open(UserDynamicCommentActivity.class, detail(UserDynamicCommentActivity.class, 102));
            tap(a.getWindow().getDecorView(), R.id.like, R.id.collection, R.id.iv_icon, R.id.chat, R.id.ll_header_right);
            assertNull(Social.started(a));
            failedLoadsShowAndEnd(((SmartRefreshLayout) a.findViewById(R.id.srl_main))::autoRefresh);
        });
    }

    /**
     * Picks the tab fragment whose "type" argument matches. findFirst().get() throws when no such
     * fragment exists.
     */
    private static View tab(UserDynamicCommentActivity1 a, int type) {
        return a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("type") == type).findFirst().get().getView();
    }

    @Test
    public void designDetailShowsCommentsReviewsAndAddsToCart() {
        JsonObject me = TestServer.logIn("13900005102", false);
        UserDynamicCommentActivity1 a = Social.open(UserDynamicCommentActivity1.class, detail(UserDynamicCommentActivity1.class, 109));
        View root = a.getWindow().getDecorView();
        // The price label serves as the load signal for the design data.
        TestServer.waitFor(() -> text(root, R.id.prise).equals("￥299.0"));
        ViewPager tabs = a.findViewById(R.id.vp_userdynamic);
        tabs.setCurrentItem(1);
        // Tab 1 shows the review heading, while ll_info stays visible above the tabs.
        TestServer.waitFor(() -> text(tab(a, 1), R.id.evaluate_text).equals("评价（2）"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_info).getVisibility());
        tabs.setCurrentItem(0);

        comment(root, "求同款");
        TestServer.waitFor(() -> Social.mine("comments", me).size() == 1);
        // Tab 0 holds the comment list, which must grow to all comments on post 109.
        RecyclerView messages = tab(a, 0).findViewById(R.id.rv);
        TestServer.waitFor(() -> messages.getAdapter().getItemCount() == count("comments", 109));

        Social.click(a.findViewById(R.id.add_shopcart));
        // Adding to the cart shows the success toast, then starts ShopCartActivity1.
        TestServer.waitFor(() -> "添加购物车成功！！！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("com.norbezo.pnc.activitys.ShopCartActivity1", Social.started(a));
    }

    @Test
    public void designDetailWithoutItsDataTakesTaps() {
        TestServer.logIn("13900005105", false);
        TestServer.failing("get_userdynamic_comment_list", () -> {
            UserDynamicCommentActivity1 a = Social.open(UserDynamicCommentActivity1.class, detail(UserDynamicCommentActivity1.class, 109));
            tap(a.getWindow().getDecorView(), R.id.like, R.id.collection, R.id.iv_icon, R.id.chat, R.id.ll_header_right, R.id.add_shopcart);
            assertNull(Social.started(a));
            // This screen is not pulled again: only the failed initial load's toast is checked.
            TestServer.waitFor(() -> NET_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    @Test
    public void failedCommentRefreshEndsTheSpinner() {
        UserDynamicCommentActivity1 a = Social.open(UserDynamicCommentActivity1.class, detail(UserDynamicCommentActivity1.class, 109));
        // Tab 0's price text starting with the currency sign marks it as loaded.
        TestServer.waitFor(() -> text(tab(a, 0), R.id.tv_money).startsWith("￥"));
        SmartRefreshLayout refresh = tab(a, 0).findViewById(R.id.refresh);
        TestServer.failing("get_userdynamic_comment_list", () -> {
            synchronized (TestServer.get().store) { // the reply waits until the spinner is seen
                refresh.autoRefresh();
                // Idling inside the lock shows the refresh header, child 1, while the failing
                // reply is still held back.
                ShadowLooper.idleMainLooper();
                assertEquals(View.VISIBLE, refresh.getChildAt(1).getVisibility());
            }
            // Once the lock is released, the failure must still close the header.
            TestServer.waitFor(() -> refresh.getChildAt(1).getVisibility() == View.GONE);
        });
    }

    @Test
    public void videoDetailPlaysAndTakesComments() {
        JsonObject me = TestServer.logIn("13900005103", false);
        Intent i = detail(VideoDitailActivity.class, 115).putExtra("url", "/static/video1.mp4");
        VideoDitailActivity a = Social.open(VideoDitailActivity.class, i);
        View root = a.getWindow().getDecorView();
        TestServer.waitFor(() -> text(root, R.id.tv_content).equals("錾刻过程延时视频"));
        comment(root, "看完学到了");
        TestServer.waitFor(() -> Social.mine("comments", me).size() == 1);
        TestServer.waitFor(() -> a.findViewById(R.id.video_rv) != null
                && ((RecyclerView) a.findViewById(R.id.video_rv)).getAdapter().getItemCount() == count("comments", 115));
        Social.click(a.findViewById(R.id.like));
        TestServer.waitFor(() -> Social.mine("agrees", me).size() == 1);
        TestServer.waitFor(() -> text(root, R.id.tv_like_count).equals("" + count("agrees", 115)));

        // Swaps in a comment handler that refuses. on() returns the previous endpoint, which
        // finally puts back so later tests get the normal handler.
        StubServer.Endpoint old = TestServer.get().on("comment", q -> {
            throw new Req.Refuse("评论暂不可用");
        });
        try {
            comment(root, "再看一遍");
            // The refusal's own message is toasted, and the typed text stays in the box for
            // another try.
            TestServer.waitFor(() -> "评论暂不可用".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("再看一遍", text(root, R.id.et_comments1));
        } finally {
            TestServer.get().on("comment", old);
        }
    }

    @Test
    public void videoDetailWithoutItsDataTakesTapsAndPulls() {
        TestServer.logIn("13900005106", false);
        Intent i = detail(VideoDitailActivity.class, 115).putExtra("url", "/static/video1.mp4");
        TestServer.failing("get_userdynamic_comment_list", () -> {
            VideoDitailActivity a = Social.open(VideoDitailActivity.class, i);
            tap(a.getWindow().getDecorView(), R.id.like, R.id.collection, R.id.iv_icon, R.id.chat, R.id.iv_actionbar_right);
            assertNull(Social.started(a));
            // The video screen is pulled with load-more on refash rather than with a refresh.
            failedLoadsShowAndEnd(((SmartRefreshLayout) a.findViewById(R.id.refash))::autoLoadmore);
        });
    }
}
