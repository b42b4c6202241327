/*
 * Tests SMS-code login in LoginActivity1 against the stub server. The code the stub records in
 * CoreEndpoints.CODES for a phone is read back and typed in. A right code finishes the activity
 * with the login stored, while a wrong code or a non-JSON reply finishes it with a toast. Each
 * test ends with UserUtils.startActivityForLogin, which starts the requested screen when logged in
 * and the login screen otherwise.
 */
package com.norbezo.pnc.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.norbezo.pnc.R;
import com.norbezo.pnc.TestServer;
import com.norbezo.pnc.network.Contants;
import com.norbezo.pnc.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.CoreEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivity1Test {

    @Before
    public void setUp() {
        TestServer.get();
    }

    private static void login(Activity a, String phone, String code) {
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_code)).setText(code);
        a.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void smsCodeLoginStoresTheTokenAndOpensGatedScreens() {
        Activity a = Robolectric.buildActivity(LoginActivity1.class).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText(" 13911110001 ");
        a.findViewById(R.id.btn_getcode).performClick();
        // The phone is typed with spaces around it, but the code is stored under the bare number.
        // So the number is trimmed before it is sent.
        TestServer.waitFor(() -> CoreEndpoints.CODES.containsKey("13911110001"));
        // After a code is sent, the code button is disabled.
        TestServer.waitFor(() -> !a.findViewById(R.id.btn_getcode).isEnabled());

        login(a, "13911110001", CoreEndpoints.CODES.get("13911110001"));
        TestServer.waitFor(a::isFinishing);
        assertTrue(Contants.isLogined(a));
        assertEquals("13911110001", UserUtils.getTokenFile(a).username);
        // The new user is stored with is_designer "-1", and the activity finishes with result code
        // 301.
        assertEquals("-1", UserUtils.getTokenFile(a).is_designer);
        assertEquals(301, shadowOf(a).getResultCode());

        Intent gated = new Intent(a, WebViewActivity.class);
        UserUtils.startActivityForLogin(a, gated);
        assertEquals(WebViewActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeIsRefusedAndGatedScreensAskForLogin() {
        ActivityController<LoginActivity1> c = Robolectric.buildActivity(LoginActivity1.class).setup();
        // The stub never issued this code.
        login(c.get(), "13911110002", "0000x");
        // The activity finishes even when login fails, so the toast is read after that.
        TestServer.waitFor(c.get()::isFinishing);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!Contants.isLogined(c.get()));

        // a reply that is not JSON is told as a failed call
        StubServer.Endpoint old = TestServer.get().on("login_with_phone", q -> new StubServer.Raw("维护中"));
        try {
            LoginActivity1 b = Robolectric.buildActivity(LoginActivity1.class).setup().get();
            login(b, "13911110002", "0000x");
            TestServer.waitFor(b::isFinishing);
            assertEquals("网络错误，请检查网络重试", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restoring in finally keeps the plain-text reply out of later tests.
            TestServer.get().on("login_with_phone", old);
        }

        // The failed logins stored nothing, so the gated screen is replaced by the login screen.
        UserUtils.startActivityForLogin(c.get(), new Intent(c.get(), WebViewActivity.class));
        assertEquals(LoginActivity1.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
