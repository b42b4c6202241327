/*
 * Hosts the social tab fragment in a bare activity and reaches its pages through the tab's child
 * fragment manager, picking a page by class and "type" argument. list() creates the host on first
 * use, then waits for the page's view and for its socail_rec list to fill, so each test calls it
 * before touching home. Adapters and UI counters are compared with rows read from the stub
 * server's store. Taps are checked through the intents they start, one taken per started() or
 * startedIntent() call.
 */
package com.norbezo.pnc.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbezo.pnc.R;
import com.norbezo.pnc.TestServer;
import com.norbezo.pnc.fragment.RecommendFragment;
import com.norbezo.pnc.fragment.Socail2Fragment;
import com.norbezo.pnc.fragment.SocailRecycleFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** F1, F2, F4, F5, F6: the social tab's pages, its header and the feed rows. */
@RunWith(RobolectricTestRunner.class)
public class SocialFeedTest {

    /**
     * Set by the first list() call. page() and the started checks dereference it, so list() must
     * run first.
     */
    private AppCompatActivity home;

    @Before
    public void openSocialTab() {
        TestServer.get();
    }

    private RecyclerView list(Class<? extends Fragment> c, String type) {
        if (home == null) {
            home = Social.host(new Socail2Fragment());
        }
        TestServer.waitFor(() -> page(c, type) != null);
        RecyclerView rv = page(c, type).getView().findViewById(R.id.socail_rec);
        // The recommend page's first item is a header, so it needs more than one item to show that
        // posts arrived. Other pages need just one.
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() > (c == RecommendFragment.class ? 1 : 0));
        return rv;
    }

    /**
     * Returns null until the page exists with a view. A null type matches any page of the class,
     * otherwise its "type" string argument must equal type.
     */
    private Fragment page(Class<? extends Fragment> c, String type) {
        // the pages are kept by the social tab's own child manager
        for (Fragment f : home.getSupportFragmentManager().findFragmentById(android.R.id.content).getChildFragmentManager().getFragments()) {
            if (c.isInstance(f) && f.getView() != null && (type == null || type.equals(f.getArguments().getString("type")))) {
                return f;
            }
        }
        return null;
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolling first lays out the position, which has no holder while it is off screen.
        rv.scrollToPosition(position);
        TestServer.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Scans adapter positions in order and fails the test, rather than returning a sentinel, when
     * the type is absent.
     */
    private static int firstOfType(RecyclerView rv, int viewType) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (rv.getAdapter().getItemViewType(i) == viewType) {
                return i;
            }
        }
        throw new AssertionError("no row of type " + viewType);
    }

    @Test
    public void recommendFeedPagesThroughAllPostsOnce() {
        RecyclerView rv = list(RecommendFragment.class, null);
        int total = Social.rows("userdynamics", p -> true).size();
        // The header plus a first page of 10 posts.
        assertEquals(1 + 10, rv.getAdapter().getItemCount());
        // Scrolling to the last loaded row asks for more, until the count reaches 1 + total.
        // Scrolling to the end again must add nothing: with 25 posts the count goes 11, 26, then
        // stays 26.
        rv.scrollToPosition(10);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 1 + total);
        rv.scrollToPosition(total);
        TestServer.waitFor(() -> true);
        assertEquals(1 + total, rv.getAdapter().getItemCount());
    }

    @Test
    public void rebuiltTabShowsItsPagesAndOnlyTheNewBannerTurns() {
        list(RecommendFragment.class, null);
        int designs = list(SocailRecycleFragment.class, "1").getAdapter().getItemCount();
        Fragment tab = home.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Detaching and attaching the tab rebuilds its view.
        home.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        ViewPager pages = tab.getView().findViewById(R.id.socail_vp);
        // the pages come back in the rebuilt pager, from their first page
        RecyclerView rv = list(RecommendFragment.class, null);
        // The recommend page's parent must be the rebuilt pager, and the design page must list the
        // same count as before.
        assertEquals(pages, page(RecommendFragment.class, null).getView().getParent());
        assertEquals(1 + 10, rv.getAdapter().getItemCount());
        assertEquals(designs, list(SocailRecycleFragment.class, "1").getAdapter().getItemCount());
        ViewPager banner = row(rv, 0).findViewById(R.id.socail_vp_header);
        TestServer.waitFor(() -> banner.getAdapter() != null);
        // one page each 3 s: the old view's loop has ended
        int at = banner.getCurrentItem();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // A loop left over from the old view would move the banner a second page in the same 3 s.
        assertEquals(at + 1, banner.getCurrentItem());
    }

    @Test
    public void designAndDynamicTabsListTheirOwnKinds() {
        RecyclerView designs = list(SocailRecycleFragment.class, "1");
        // The design page lists exactly the dynamictype 1 posts, each with view type 1.
        assertEquals(Social.rows("userdynamics", p -> p.get("dynamictype").getAsInt() == 1).size(), designs.getAdapter().getItemCount());
        for (int i = 0; i < designs.getAdapter().getItemCount(); i++) {
            assertEquals(1, designs.getAdapter().getItemViewType(i));
        }
        RecyclerView dynamics = list(SocailRecycleFragment.class, "0");
        assertTrue(dynamics.getAdapter().getItemCount() > 1);
        for (int i = 0; i < dynamics.getAdapter().getItemCount(); i++) {
            assertNotEquals(1, dynamics.getAdapter().getItemViewType(i));
        }
        // scrolling at the bottom while page 2 is on its way asks for it once
        assertEquals(10, dynamics.getAdapter().getItemCount());
        // The count expected after one more page: 10 plus the next page, capped at 20. With 14
        // non-design posts that is 14.
        int shown = Math.min(20, Social.rows("userdynamics", p -> p.get("dynamictype").getAsInt() != 1).size());
        // Scrolling 9, 0, 9 while the store is held reaches the bottom twice before page 2's reply
        // is released. A second request would add its page again and push the count past shown.
        synchronized (Social.store()) {
            for (int p : new int[]{9, 0, 9}) {
                dynamics.scrollToPosition(p);
                ShadowLooper.idleMainLooper();
            }
        }
        // The half-second wait after release gives any second reply time to land before the count
        // is taken.
        long end = System.currentTimeMillis() + 500;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(shown, dynamics.getAdapter().getItemCount());
    }

    @Test
    public void bannerOpensItsPage() {
        RecyclerView rv = list(RecommendFragment.class, null);
        ViewPager banner = row(rv, 0).findViewById(R.id.socail_vp_header);
        TestServer.waitFor(() -> banner.getChildCount() > 0);
        Social.click(banner.getChildAt(0));
        Intent web = Social.startedIntent(home);
        assertEquals("com.norbezo.pnc.activitys.WebViewActivity", web.getComponent().getClassName());
        // Only the url extra's prefix is checked.
        assertTrue(web.getStringExtra("url").startsWith("https://www.shop.example/activity/"));
    }

    @Test
    public void diyStripOpensTheDiyItem() {
        RecyclerView rv = list(RecommendFragment.class, null);
        RecyclerView diy = row(rv, 0).findViewById(R.id.rv_socailfragmetn_diy);
        TestServer.waitFor(() -> diy.getAdapter().getItemCount() > 0 && diy.findViewHolderForAdapterPosition(0) != null);
        Social.click(diy.findViewHolderForAdapterPosition(0).itemView);
        Intent property = Social.startedIntent(home);
        assertEquals("com.norbezo.pnc.activitys.DIYPropertyActivity", property.getComponent().getClassName());
        // The DIY item's id extra must consist of digits only.
        assertTrue(property.getStringExtra("id").matches("\\d+"));
    }

    @Test
    public void headerShortcutsOpenTheirScreens() {
        RecyclerView rv = list(RecommendFragment.class, null);
        View header = row(rv, 0);
        // the header spans the list
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, header.getLayoutParams().width);
        // These first shortcuts are tapped before this test logs anyone in.
        Social.click(header.findViewById(R.id.btn_diy));
        assertEquals("com.norbezo.pnc.activitys.DIYMainActivity", Social.started(home));
        Social.click(header.findViewById(R.id.btn_guarantee));
        assertEquals("com.norbezo.pnc.activitys.WebViewActivity", Social.started(home));
        TestServer.logIn("13900005001", false);
        // The later shortcuts are tapped after login. The audit target then follows the logIn
        // flag: false starts ContributeRankingActivity and true starts ContributeSecondActivity.
        Social.click(header.findViewById(R.id.btn_custom));
        assertEquals("com.norbezo.pnc.activitys.MyCustomizationActivity", Social.started(home));
        Social.click(header.findViewById(R.id.btn_shopcart));
        assertEquals("com.norbezo.pnc.activitys.ShopCartActivity1", Social.started(home));
        Social.click(header.findViewById(R.id.btn_audit));
        assertEquals("com.norbezo.pnc.activitys.ContributeRankingActivity", Social.started(home));
        TestServer.logIn("13900005002", true);
        Social.click(header.findViewById(R.id.btn_audit));
        assertEquals("com.norbezo.pnc.activitys.ContributeSecondActivity", Social.started(home));
    }

    @Test
    public void feedRowLikesCollectsAndOpens() {
        JsonObject me = TestServer.logIn("13900005003", false);
        RecyclerView rv = list(SocailRecycleFragment.class, "0");
        int p = firstOfType(rv, 0);
        View row = row(rv, p);
        Social.click(row.findViewById(R.id.agree));
        // This user's one agrees row names the liked post. like_count must equal that post's
        // agrees across all users.
        TestServer.waitFor(() -> Social.mine("agrees", me).size() == 1);
        int id = Social.mine("agrees", me).get(0).get("userdynamic_id").getAsInt();
        int likes = Social.rows("agrees", a -> a.get("userdynamic_id").getAsInt() == id).size();
        TestServer.waitFor(() -> ((TextView) row.findViewById(R.id.like_count)).getText().toString().equals("" + likes));
        // a second like is refused: the server's message shows and the count stays
        Social.click(row.findViewById(R.id.agree));
        TestServer.waitFor(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("" + likes, ((TextView) row.findViewById(R.id.like_count)).getText().toString());
        Social.click(row.findViewById(R.id.collection));
        TestServer.waitFor(() -> Social.mine("collections", me).size() == 1);
        int collected = Social.rows("collections", c -> c.get("userdynamic_id").getAsInt() == id).size();
        TestServer.waitFor(() -> ((TextView) row.findViewById(R.id.collection_count)).getText().toString().equals("" + collected));

        Social.click(row.findViewById(R.id.iv_icon));
        assertEquals("com.norbezo.pnc.activitys.UserInfoActivity", Social.started(home));
        // The first child of iv_img is the first picture. It opens the viewer with the post's URL
        // list.
        Social.click(((ViewGroup) row.findViewById(R.id.iv_img)).getChildAt(0));
        Intent pics = Social.startedIntent(home);
        assertEquals("com.norbezo.pnc.activitys.PicViewerActivity", pics.getComponent().getClassName());
        // the pictures come from the app's own server
        assertTrue(pics.getStringArrayListExtra("urls").get(0).startsWith(System.getProperty("pnc.server") + "/"));
        // Tapping the row itself opens the detail screen for the same post id.
        Social.click(row);
        Intent detail = Social.startedIntent(home);
        assertEquals("com.norbezo.pnc.activitys.UserDynamicCommentActivity", detail.getComponent().getClassName());
        assertEquals(id, detail.getIntExtra("ud_id", 0));
    }

    @Test
    public void reusedRowsHideAnEmptySignature() {
        // Each user gets a type 0 post with an image and a type 3 post with a video. For the other
        // type, Gson stores JSON null in imgs and in video.
        JsonObject signed = TestServer.logIn("13900005005", false);
        signed.addProperty("sign", "只做银饰");
        JsonObject quiet = TestServer.logIn("13900005006", false); // a user with no signature
        for (JsonObject user : new JsonObject[]{signed, quiet}) {
            for (int type : new int[]{0, 3}) {
                JsonObject p = new JsonObject();
                p.addProperty("user_id", Social.uid(user));
                p.addProperty("dynamictype", type);
                p.addProperty("content", "新的一天");
                p.addProperty("imgs", type == 0 ? "/static/icon.png" : null);
                JsonObject video = new JsonObject();
                video.addProperty("url", "/static/video1.mp4");
                video.addProperty("img_url", "/static/background.png");
                p.add("video", type == 3 ? video : null);
                synchronized (Social.store()) {
                    Social.store().insert("userdynamics", p);
                }
            }
        }
        RecyclerView rv = list(SocailRecycleFragment.class, "0");
        for (int type : new int[]{0, 3}) {
            // the newest row of the type is the quiet user's, the next one of the type the signed user's
            int unsigned = firstOfType(rv, type);
            int next = unsigned + 1;
            // Skips rows of other types to reach the next row of this type.
            while (rv.getAdapter().getItemViewType(next) != type) {
                next++;
            }
            // One holder is bound first to the signed user's row, then to the quiet user's. This
            // shows that rebinding hides a signature shown before, which binding in the other
            // order would not test.
            RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, type);
            rv.getAdapter().bindViewHolder(holder, next);
            assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_sign).getVisibility());
            rv.getAdapter().bindViewHolder(holder, unsigned);
            assertEquals(View.GONE, holder.itemView.findViewById(R.id.tv_sign).getVisibility());
        }
    }

    @Test
    public void likeWhileLoggedOutIsRefused() {
        TestServer.logIn("13900005004", false);
        // Logging out after logIn leaves the app with no user. The tap must toast, leave
        // like_count showing its label, and add no agrees row anywhere.
        com.norbezo.pnc.network.Contants.exitLogin(org.robolectric.RuntimeEnvironment.getApplication());
        RecyclerView rv = list(SocailRecycleFragment.class, "0");
        int before = Social.rows("agrees", a -> true).size();
        View row = row(rv, firstOfType(rv, 0));
        Social.click(row.findViewById(R.id.agree));
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("赞", ((TextView) row.findViewById(R.id.like_count)).getText().toString());
        assertEquals(before, Social.rows("agrees", a -> true).size());
    }
}
