/*
 * Opens social screens that nothing else starts, and checks that each loads from the stub server
 * and reacts to its controls. Fragments are hosted in a bare activity with Social.host, and
 * activities are opened with Social.open. Loads finish asynchronously, so lists are awaited rather
 * than asserted at once. Failure cases run one action inside TestServer.failing for a single
 * endpoint, then retry after it.
 */
package com.norbezo.pnc.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norbezo.pnc.R;
import com.norbezo.pnc.TestServer;
import com.norbezo.pnc.activitys.MyUserdynamicCollectionActivity;
import com.norbezo.pnc.activitys.SendActiivty;
import com.norbezo.pnc.activitys.UserDynamicActivity;
import com.norbezo.pnc.fragment.SocailFragment;
import com.norbezo.pnc.fragment.SocailFragment2;
import com.norbezo.pnc.fragment.SocailRecycleFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** F17: the social screens nothing starts open with their layout and do their job when started. */
@RunWith(RobolectricTestRunner.class)
public class NoStarterScreensTest {

    @Before
    public void server() {
        TestServer.get();
    }

    /**
     * Requires more than one item, not just an adapter. The decor view is passed so that
     * activities and hosted fragments can share this helper.
     */
    private static ListView loaded(View root) {
        ListView list = root.findViewById(R.id.lv_main);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list;
    }

    @Test
    public void olderSocialTabsListPosts() {
        AppCompatActivity a = Social.host(new SocailFragment());
        FrameLayout frame = a.findViewById(R.id.socail_frame);
        // The frame must hold its first child page with rows in its list before the tap. Switching
        // tabs then adds a second child.
        TestServer.waitFor(() -> frame.getChildCount() > 0
                && ((RecyclerView) frame.findViewById(R.id.socail_rec)).getAdapter().getItemCount() > 0);
        Social.click(a.findViewById(R.id.ll_userdynamic));
        TestServer.waitFor(() -> frame.getChildCount() == 2);

        AppCompatActivity b = Social.host(new SocailFragment2());
        ListView list = loaded(b.getWindow().getDecorView());
        // The current count is kept so the design tab is detected by any change in it, up or down.
        int shown = list.getAdapter().getCount();
        Social.click(b.findViewById(R.id.ll_design));
        TestServer.waitFor(() -> list.getAdapter().getCount() != shown);
    }

    @Test
    public void olderSocialTabLoadsMoreAfterAFailedPage() {
        AppCompatActivity b = Social.host(new SocailFragment2());
        ListView list = loaded(b.getWindow().getDecorView());
        SmartRefreshLayout srl = b.findViewById(R.id.srl_main);
        // A load-more against the failing endpoint brings up rl_loadfaild. Tapping it must restore
        // rl_main, and a later load-more must grow the list, which shows the failed page did not
        // stop paging.
        TestServer.failing("get_userdynamic_list", () -> {
            srl.autoLoadmore();
            TestServer.waitFor(() -> b.findViewById(R.id.rl_loadfaild).isShown());
        });
        Social.click(b.findViewById(R.id.rl_loadfaild));
        TestServer.waitFor(() -> b.findViewById(R.id.rl_main).isShown());
        int shown = list.getAdapter().getCount();
        srl.autoLoadmore();
        TestServer.waitFor(() -> list.getAdapter().getCount() > shown);
    }

    @Test
    public void olderSocialTabRefreshesItsStripAndBannerAndANewOneListsAgain() {
        AppCompatActivity a = Social.host(new SocailFragment());
        ViewPager diy = a.findViewById(R.id.vp_socailfragmetn_diy);
        ViewPager banner = a.findViewById(R.id.socail_vp_header);
        // The first load sets both pagers up. Their adapter objects are kept so the refresh can be
        // seen replacing them.
        TestServer.waitFor(() -> diy.getAdapter() != null && banner.getAdapter() != null);
        PagerAdapter oldDiy = diy.getAdapter();
        PagerAdapter oldBanner = banner.getAdapter();
        SmartRefreshLayout refresh = a.findViewById(R.id.refash);
        refresh.autoRefresh();
        TestServer.waitFor(() -> diy.getAdapter() != oldDiy && banner.getAdapter() != oldBanner);
        // the pull-down header ends, and the banner still turns one page each 3 s
        assertEquals(View.GONE, refresh.getChildAt(1).getVisibility());
        int at = banner.getCurrentItem();
        // Three seconds of main-looper time move the banner exactly one page.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(at + 1, banner.getCurrentItem());

        // gone, it takes its lists along and stops turning; a new one lists its own posts
        a.getSupportFragmentManager().beginTransaction().remove(a.getSupportFragmentManager().findFragmentById(android.R.id.content)).commitNow();
        // Removing the tab must also remove its SocailRecycleFragment pages. The banner staying at
        // at + 1 after another 3 s shows its timed loop stopped.
        assertFalse(a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SocailRecycleFragment));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(at + 1, banner.getCurrentItem());
        FrameLayout frame = Social.host(new SocailFragment()).findViewById(R.id.socail_frame);
        TestServer.waitFor(() -> frame.getChildCount() > 0);
    }

    @Test
    public void dynamicsListAndMyOlderCollections() {
        // The dynamics list loads before anyone is logged in.
        loaded(Social.open(UserDynamicActivity.class).getWindow().getDecorView());
        JsonObject me = TestServer.logIn("13900005501", false);
        // This user's only collection is post 105, so the older collections screen must list
        // exactly one row.
        JsonObject c = new JsonObject();
        c.addProperty("user_id", Social.uid(me));
        c.addProperty("userdynamic_id", 105);
        synchronized (Social.store()) {
            Social.store().insert("collections", c);
        }
        ListView mine = Social.open(MyUserdynamicCollectionActivity.class).findViewById(R.id.lv_main);
        TestServer.waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
    }

    @Test
    public void sendChooserHidesDesignsForNonDesigners() {
        TestServer.logIn("13900005502", false);
        SendActiivty a = Social.open(SendActiivty.class);
        // rl_main becoming visible marks the chooser as ready. With the false login flag,
        // ll_design must be gone.
        TestServer.waitFor(() -> a.findViewById(R.id.rl_main).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.ll_design).getVisibility());
        Social.click(a.findViewById(R.id.ll_userdynamic));
        assertEquals("com.norbezo.pnc.activitys.SendTwitterActivity", Social.started(a));
    }
}
