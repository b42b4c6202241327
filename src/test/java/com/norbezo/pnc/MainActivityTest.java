/*
 * Robolectric tests that build screens against the shared TestServer, some holding its store lock
 * to hold replies back until the screen has been driven into a given state. Started activities are
 * taken one by one from the application's queue, and tabs are found by fragment type. Logins made
 * through TestServer decide what the create popup offers.
 */
package com.norbezo.pnc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.norbezo.pnc.activitys.DIYMainActivity;
import com.norbezo.pnc.activitys.GuideActivity;
import com.norbezo.pnc.activitys.SendDesignActivity;
import com.norbezo.pnc.activitys.SendTwitterActivity;
import com.norbezo.pnc.activitys.ShootingActivity;
import com.norbezo.pnc.activitys.StartActivity;
import com.norbezo.pnc.fragment.CustomizationFragment;
import com.norbezo.pnc.fragment.Me1Fragment;
import com.norbezo.pnc.fragment.Socail2Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** S1–S4 and S8: start, the home tabs, the update check, the create popup, IM and push set-up. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Called only for its effect, so the server is up before any screen is built.
        TestServer.get();
    }

    private String nextStarted() {
        // Waits because some starts follow a server reply; peek leaves the queue as it is and get
        // then takes the start off, so each call yields the next one.
        TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Gives the first attached fragment of that type, or null when there is none.
     */
    private static <T extends Fragment> T tab(MainActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void splashOpensTheGuideOnceThenHome() {
        // With no guide flag stored, the splash goes to the guide.
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(GuideActivity.class.getName(), nextStarted());
        // Marks the guide as seen, which makes the second splash open home instead.
        app.getSharedPreferences("guide", Context.MODE_PRIVATE).edit().putString("is_guide", "1").commit();
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void tabsSwitchAndTheUpdateCheckShowsTheSocialTab() {
        MainActivity a;
        // holding the server's store holds its answers back, so the update check answers only
        // once the Me tab is in view
        synchronized (TestServer.get().store) {
            a = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertFalse(tab(a, Socail2Fragment.class).isHidden());
            assertTrue(tab(a, Me1Fragment.class).isHidden());
            // The tab switch happens while replies are held, so it does not wait on the server.
            a.findViewById(R.id.rb_me).performClick();
            a.getSupportFragmentManager().executePendingTransactions();
            assertFalse(tab(a, Me1Fragment.class).isHidden());
            assertTrue(tab(a, Socail2Fragment.class).isHidden());
            a.findViewById(R.id.rb_custom).performClick();
        }
        // the update check answers minSupport 1 <= versionCode 1: the social tab shows again, alone
        TestServer.waitFor(() -> !tab(a, Socail2Fragment.class).isHidden());
        // The custom tab picked under the lock is hidden again once the update reply lands.
        assertTrue(tab(a, Me1Fragment.class).isHidden());
        assertTrue(tab(a, CustomizationFragment.class).isHidden());
        a.findViewById(R.id.rb_custom).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        assertFalse(tab(a, CustomizationFragment.class).isHidden());
        assertTrue(tab(a, Socail2Fragment.class).isHidden());
        // The DIY button opens a screen of its own rather than a tab.
        a.findViewById(R.id.rb_diy).performClick();
        assertEquals(DIYMainActivity.class.getName(), nextStarted());

        // One back press shows the press-again-to-exit toast.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recreatedHomeKeepsOneOfEachTab() {
        ActivityController<MainActivity> c;
        // held back, the first screen's update check answers only after it has been re-created
        synchronized (TestServer.get().store) {
            c = Robolectric.buildActivity(MainActivity.class).setup();
            c.get().findViewById(R.id.rb_custom).performClick();
            c.recreate();
        }
        // Counts "callBack" lines logged under the tag "==>"; two are expected, from the screen
        // before and after recreate.
        TestServer.waitFor(() -> ShadowLog.getLogsForTag("==>").stream().filter(l -> l.msg.startsWith("callBack")).count() == 2);
        MainActivity a = c.get();
        a.getSupportFragmentManager().executePendingTransactions();
        // Exactly one of each tab must be present after recreate, not a restored copy beside a new
        // one.
        for (Class<?> type : new Class<?>[]{Socail2Fragment.class, Me1Fragment.class, CustomizationFragment.class}) {
            assertEquals(1, a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).count());
        }
        // The social tab shows again although custom was picked before recreate.
        assertFalse(tab(a, Socail2Fragment.class).isHidden());
        assertTrue(tab(a, CustomizationFragment.class).isHidden());
        a.findViewById(R.id.rb_me).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        assertFalse(tab(a, Me1Fragment.class).isHidden());
        assertTrue(tab(a, Socail2Fragment.class).isHidden());
    }

    @Test
    public void createPopupNeedsALoginAndOffersTheSendScreens() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.iv_add).performClick();
        // With no user logged in, the create button gives the not-logged-in toast.
        assertEquals("你还未登录哦", ShadowToast.getTextOfLatestToast());

        // With false the design entry gets the not-a-designer toast; with true, below, it opens
        // SendDesignActivity.
        TestServer.logIn("13900070001", false);
        a.findViewById(R.id.iv_add).performClick();
        // The popup's day label must be filled in.
        assertFalse(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.day)).getText().toString().isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_add_design).performClick();
        TestServer.waitFor(() -> "你还是不设计师哦，成为设计师才能发送设计稿^_^".equals(ShadowToast.getTextOfLatestToast()));
        // a reply that is not JSON is told as a failed call
        StubServer.Endpoint meInfo = TestServer.get().on("get_me_info", q -> new StubServer.Raw("维护中"));
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_add_design).performClick();
            TestServer.waitFor(() -> "网络错误，请检查网络重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The replaced endpoint is put back even when the wait fails, so later steps get
            // normal answers.
            TestServer.get().on("get_me_info", meInfo);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_add_userdynamic).performClick();
        assertEquals(SendTwitterActivity.class.getName(), nextStarted());

        TestServer.logIn("13900070002", true);
        a.findViewById(R.id.iv_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_add_design).performClick();
        assertEquals(SendDesignActivity.class.getName(), nextStarted());

        // The shooting entry is tried only once these five permissions are granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        a.findViewById(R.id.iv_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_add_shooting).performClick();
        assertEquals(ShootingActivity.class.getName(), nextStarted());
    }

    @Test
    public void startSetsThePushAliasToTheStoredUser() {
        // The object logIn returns carries the uid the home screen is expected to store as push
        // alias.
        String uid = TestServer.logIn("13900070003", false).get("uid").getAsString();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(uid, app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
    }
}
