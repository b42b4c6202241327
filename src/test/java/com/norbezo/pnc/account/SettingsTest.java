/*
 * Checks the account screens reached from settings: changing the password, binding a phone,
 * verifying an ID card and withdrawing from the wallet. Each test logs in its own user with
 * Account.login and then watches the JsonObject it got back, which stands for that user in the
 * server's store, so a change the server makes to the user can be asserted directly. Screens that
 * first load the user show a failure layer when that fetch fails, and the tests check that a tap
 * on it loads again.
 */
package com.norbezo.pnc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbezo.pnc.R;
import com.norbezo.pnc.TestServer;
import com.norbezo.pnc.activitys.BindPhoneActivity;
import com.norbezo.pnc.activitys.ChangePwdActivity;
import com.norbezo.pnc.activitys.MyMoneyActivity;
import com.norbezo.pnc.activitys.VerifyIdcardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class SettingsTest {

    @Before
    public void server() {
        TestServer.get();
    }

    /**
     * Fills a plain EditText found directly on the screen.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types into an InputLinearLayoutView. */
    private static void input(Activity a, int id, String text) {
        ((EditText) a.findViewById(id).findViewById(R.id.et_input)).setText(text);
    }

    @Test
    public void a8_changePassword() {
        JsonObject u = Account.login(401, false);
        Activity a = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // The old password matches the old401 that Account.login set for user 401.
        type(a, R.id.et_pre_pwd, "old401");
        type(a, R.id.et_new_pwd, "new401x");
        type(a, R.id.et_new_pwd_again, "new401x");
        a.findViewById(R.id.btn_save).performClick();
        // Success is shown as an alert dialog once the server has accepted the change, and only
        // then is the stored password compared.
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("new401x", u.get("password").getAsString());
    }

    @Test
    public void changePasswordRefusesEmptyMismatchedAndWrongOld() {
        JsonObject u = Account.login(402, false);
        Activity a = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // Both local checks are asserted right after the click, with no wait, so they are made
        // before any request.
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_pre_pwd, "wrong");
        type(a, R.id.et_new_pwd, "new402x");
        type(a, R.id.et_new_pwd_again, "new402y");
        a.findViewById(R.id.btn_save).performClick();
        // The mismatch is reported although the old password is wrong too, so the two new fields
        // are compared before the old password is checked.
        assertEquals("新密码两次输入不一致，请检查重新输入", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_new_pwd_again, "new402x");
        a.findViewById(R.id.btn_save).performClick();
        // With matching new passwords the request is sent, and the server refuses the wrong old
        // one, leaving the stored password unchanged.
        TestServer.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("old402", u.get("password").getAsString());
    }

    @Test
    public void a9_bindPhone() {
        JsonObject u = Account.login(403, false);
        Activity a = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        // The input form appears only after the user has loaded, so typing before this wait could
        // hit a hidden form.
        TestServer.waitFor(() -> a.findViewById(R.id.ll_input).getVisibility() == View.VISIBLE);
        input(a, R.id.illv_phone, "13712340403");
        a.findViewById(R.id.btn_save).performClick();
        TestServer.waitFor(() -> u.has("bindphone"));
        assertEquals("13712340403", u.get("bindphone").getAsString());
        // A second screen loads the user again and must show the bound number instead of the input
        // form.
        Activity again = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        TestServer.waitFor(() -> again.findViewById(R.id.ll_bindphone).getVisibility() == View.VISIBLE);
        assertEquals("13712340403", ((TextView) again.findViewById(R.id.tv_bindphone)).getText().toString());
    }

    @Test
    public void bindPhoneShowsAFailedOrRefusedLoadAndLoadsAgainOnTap() {
        // While get_me_info fails the screen shows its failure layer; the handler is restored when
        // the lambda returns.
        TestServer.failing("get_me_info", () -> {
            Activity failed = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
            TestServer.waitFor(() -> failed.findViewById(R.id.rl_loadfaild).getVisibility() == View.VISIBLE);
        });
        // A token the server holds for no user makes the next load fail too, this time by refusal
        // rather than by error.
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("token", "expired").commit();
        Activity a = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        TestServer.waitFor(() -> a.findViewById(R.id.rl_loadfaild).getVisibility() == View.VISIBLE);
        // Logging in only now gives the device a valid token, so the tap on the failure layer
        // loads the user and shows the form.
        Account.login(406, false);
        a.findViewById(R.id.rl_loadfaild).performClick();
        TestServer.waitFor(() -> a.findViewById(R.id.ll_input).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_main).getVisibility());
    }

    @Test
    public void a10_verifyIdcardAndABadNumberIsRefused() {
        JsonObject u = Account.login(404, false);
        // a failed fetch of the user shows the failure layer, and a tap loads again
        Activity[] failed = new Activity[1];
        TestServer.failing("get_me_info", () -> {
            failed[0] = Robolectric.buildActivity(VerifyIdcardActivity.class).setup().get();
            TestServer.waitFor(() -> failed[0].findViewById(R.id.rl_loadfaild).getVisibility() == View.VISIBLE);
        });
        // After failing() has restored the endpoint, a tap on the failure layer must load the user
        // and show the input form.
        failed[0].findViewById(R.id.rl_loadfaild).performClick();
        TestServer.waitFor(() -> failed[0].findViewById(R.id.ll_input).getVisibility() == View.VISIBLE);
        Activity a = Robolectric.buildActivity(VerifyIdcardActivity.class).setup().get();
        TestServer.waitFor(() -> a.findViewById(R.id.ll_input).getVisibility() == View.VISIBLE);
        input(a, R.id.illv_truename, "王五");
        // A five-digit number is refused with a format message and nothing is stored.
        input(a, R.id.illv_idcard, "12345");
        a.findViewById(R.id.btn_save).performClick();
        TestServer.waitFor(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // An 18-character number in the accepted format is stored on the user, and idcard_status
        // goes from the -1 Account.login set to 0.
        input(a, R.id.illv_idcard, "110101199001014048");
        a.findViewById(R.id.btn_save).performClick();
        TestServer.waitFor(() -> u.has("idcard"));
        assertEquals(0, u.get("idcard_status").getAsInt());
        Activity again = Robolectric.buildActivity(VerifyIdcardActivity.class).setup().get();
        // A new screen sees the stored card and shows its details instead of the input form.
        TestServer.waitFor(() -> again.findViewById(R.id.ll_idcardinfo).getVisibility() == View.VISIBLE);
        assertEquals("王五", ((TextView) again.findViewById(R.id.tv_truename)).getText().toString());
    }

    @Test
    public void a14_walletShowsBalanceAndWithdrawLowersIt() {
        JsonObject u = Account.login(405, false);
        Activity a = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        // Account.login gave user 405 a balance of 50.0, and the screen shows it in this form once
        // loaded.
        TestServer.waitFor(() -> ((TextView) a.findViewById(R.id.money)).getText().toString().equals("50.0"));
        a.findViewById(R.id.withdrawal).performClick();
        // Without an account to pay to, the withdrawal is refused on the device, with no wait.
        assertEquals("请输入微信号或者支付宝账号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_info, "wx405");
        a.findViewById(R.id.withdrawal).performClick();
        TestServer.waitFor(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        // The whole 50.0 is withdrawn, which leaves 0.0, and exactly one withdrawal row keeps the
        // typed account as its note.
        assertEquals(0.0, u.get("balance").getAsDouble(), 0.001);
        assertTrue(TestServer.get().store.where("withdrawals", w -> w.get("note").getAsString().equals("wx405")).size() == 1);
    }
}
