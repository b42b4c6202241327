/*
 * Drives the app's register, password-login and WeChat-login screens under Robolectric against the
 * shared test server, and checks both what the screens show and what the server's user data holds
 * afterwards. Each test builds its activities itself, types into their fields and clicks their
 * buttons, then uses TestServer.waitFor to run the main looper until the HTTP replies have been
 * handled. The code the server sends by SMS is read back from the server's own map, so
 * registration can be completed without a phone.
 */
package com.norbezo.pnc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.norbezo.pnc.R;
import com.norbezo.pnc.TestServer;
import com.norbezo.pnc.activitys.LoginActivity;
import com.norbezo.pnc.activitys.RegisterActivity;
import com.norbezo.pnc.activitys.RegisterSetpasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class LoginTest {

    /**
     * Touching the server first makes sure it is listening on the pnc.server port before any
     * screen sends a request.
     */
    @Before
    public void server() {
        TestServer.get();
    }

    /**
     * Reads the static CODES map of the server's core endpoints by reflection, so f.get(null)
     * needs no instance; it maps a phone to the code sent to it and yields null until the send
     * request has been handled, which is what the waits below poll for.
     */
    @SuppressWarnings("unchecked")
    private static String smsCode(String phone) {
        try {
        java.lang.reflect.Field f = Class.forName("stubserver.CoreEndpoints").getDeclaredField("CODES");
        f.setAccessible(true);
        return ((Map<String, String>) f.get(null)).get(phone);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void a4_registerThenA3_logInWithThePassword() {
        Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phone, "13766660501");
        reg.findViewById(R.id.btn_getcode).performClick();
        // Sending the code runs in the background, so the test waits until the server has recorded
        // one for this phone before typing it.
        TestServer.waitFor(() -> smsCode("13766660501") != null);
        type(reg, R.id.et_code, smsCode("13766660501"));
        reg.findViewById(R.id.btn_next).performClick();
        // The next screen is started only after the server's reply, hence the wait; peek leaves
        // the intent in place so the next line can take it.
        TestServer.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        Intent next = shadowOf(reg).getNextStartedActivity();
        // The set-password screen is built from the very intent the register screen started, so
        // whatever that screen put into it arrives unchanged.
        Activity pwd = Robolectric.buildActivity(RegisterSetpasswordActivity.class, next).setup().get();
        type(pwd, R.id.et_password, "pw0501x");
        type(pwd, R.id.et_password_ok, "pw0501x");
        pwd.findViewById(R.id.btn_submit).performClick();
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("pw0501x", TestServer.get().store.first("users", "phone", "13766660501").get("password").getAsString());

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapping this row brings up the password form; the looper is idled so the switch has run
        // before the fields are filled.
        login.findViewById(R.id.ll_login_password).performClick();
        ShadowLooper.idleMainLooper();
        type(login, R.id.et_username, "13766660501");
        type(login, R.id.et_password, "pw0501x");
        login.findViewById(R.id.btn_login).performClick();
        TestServer.waitFor(login::isFinishing);
        // A successful login finishes the screen with result code 301, and the token kept on the
        // device must be the one the server holds for that user.
        assertEquals(301, shadowOf(login).getResultCode());
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", "");
        assertEquals(TestServer.get().store.first("users", "phone", "13766660501").get("token").getAsString(), token);
    }

    @Test
    public void a2_weChatLoginWithoutWeChatClosesTheScreen() {
        Activity a = Robolectric.buildActivity(com.norbezo.pnc.activitys.LoginActivity1.class).setup().get();
        a.findViewById(R.id.btn_wx_login).performClick();
        ShadowLooper.idleMainLooper();
        // With no WeChat app present the screen closes itself at once.
        assertTrue(a.isFinishing());
        // the request reached the WeChat SDK, which finds no (signed) WeChat app here and hands nothing on
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.startsWith("sendReq failed")));
        // Both the application-wide record and the screen's own record of started activities are
        // checked, so nothing was launched by either.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void passwordLoginRefusesEmptyFieldsAndAWrongPassword() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_login_password).performClick();
        ShadowLooper.idleMainLooper();
        // Both empty-field checks are asserted right after the click with no wait, so they are
        // made on the device before any request.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        // The register test expects the server to already hold this phone; here only the password
        // is wrong, so the refusal comes from the server.
        type(login, R.id.et_username, "13900000021");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_password, "qinghe-wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The exact text is awaited because the empty-password toast stays the latest one until
        // the reply arrives.
        TestServer.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerRefusesAWrongCodeATakenPhoneAndMismatchedPasswords() {
        Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phone, "13766660502");
        reg.findViewById(R.id.btn_getcode).performClick();
        TestServer.waitFor(() -> smsCode("13766660502") != null);
        // Prefixing x makes the typed code differ from the sent one whatever its value.
        type(reg, R.id.et_code, "x" + smsCode("13766660502"));
        reg.findViewById(R.id.btn_next).performClick();
        TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The same screen is reused with a phone the server already knows, so a correct code is
        // refused for another reason.
        type(reg, R.id.et_phone, "13900000021");
        reg.findViewById(R.id.btn_getcode).performClick();
        TestServer.waitFor(() -> smsCode("13900000021") != null);
        type(reg, R.id.et_code, smsCode("13900000021"));
        reg.findViewById(R.id.btn_next).performClick();
        TestServer.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal may move on to the set-password screen.
        assertNull(shadowOf(reg).getNextStartedActivity());

        // Builds by hand an intent carrying the phone and its sent code, so the password checks
        // are reached without a successful register step.
        Intent next = new Intent().putExtra("phone", "13766660502").putExtra("code", smsCode("13766660502"));
        Activity pwd = Robolectric.buildActivity(RegisterSetpasswordActivity.class, next).setup().get();
        // The empty and mismatched passwords are refused at once, and the final assertion shows
        // that no user was created for the phone.
        pwd.findViewById(R.id.btn_submit).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.et_password, "pw0502x");
        type(pwd, R.id.et_password_ok, "pw0502y");
        pwd.findViewById(R.id.btn_submit).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertNull(TestServer.get().store.first("users", "phone", "13766660502"));
    }
}
