/*
 * Checks the Me tab of the home screen and the screens it leads to: the user's name and follow
 * counts, the logged-out look, the background picture going through picker, cropper and upload,
 * the settings list with logging out, and the activation-key dialog. Users are added with
 * Account.login, and each call to Account.meTab builds a fresh MainActivity. The picker and the
 * cropper are answered by hand through Robolectric's record of activities started for a result.
 * Server faults are made by swapping an endpoint's handler and restoring it in a finally block, so
 * the following steps get the normal endpoint back.
 */
package com.norbezo.pnc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbezo.pnc.R;
import com.norbezo.pnc.TestServer;
import com.norbezo.pnc.activitys.AddressActivity;
import com.norbezo.pnc.activitys.BindPhoneActivity;
import com.norbezo.pnc.activitys.ChangePwdActivity;
import com.norbezo.pnc.activitys.FeedbackActivity;
import com.norbezo.pnc.activitys.FellowAndFriendActivity;
import com.norbezo.pnc.activitys.MyMoneyActivity;
import com.norbezo.pnc.activitys.MySettingActivity;
import com.norbezo.pnc.activitys.SignActivity;
import com.norbezo.pnc.activitys.VerifyIdcardActivity;
import com.norbezo.pnc.fragment.Me1Fragment;
import com.norbezo.pnc.fragment.MeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.Req;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class MeTabTest {

    /**
     * Starts the shared server, if it is not running yet, before any screen sends a request.
     */
    @Before
    public void server() {
        TestServer.get();
    }

    /**
     * Reads the text of the view with this id under root; the cast fails if that view is not a
     * TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void a5_meTabShowsTheUserAndTheLoggedOutLook() {
        Account.login(301, false);
        // 301 follows two users and has one fan: the counts follow the follows
        for (String[] f : new String[][]{{"301", "21"}, {"301", "1"}, {"21", "301"}}) {
            // Each row is one follow, uid following fellow_uid: 301 follows 21 and 1 and is
            // followed by 21, which gives 2 followed and 1 fan.
            JsonObject row = new JsonObject();
            row.addProperty("uid", f[0]);
            row.addProperty("fellow_uid", f[1]);
            TestServer.get().store.insert("fellows", row);
        }
        Me1Fragment f = Account.meTab();
        View v = f.getView();
        // The name comes from the server's reply, so the looper runs until it shows the nickname
        // Account.login gave, 测试 followed by the id.
        TestServer.waitFor(() -> text(v, R.id.me_name).equals("测试301"));
        assertEquals("2", text(v, R.id.fellow_count));
        assertEquals("1", text(v, R.id.fans_count));
        assertEquals(View.VISIBLE, v.findViewById(R.id.me_detail).getVisibility());
        // the wallet (A14) and the daily tasks (A15) are reached from here
        Account.click(v, R.id.me_money);
        // The started screen is read from the application's record of started activities, and
        // reading it removes it, so the next click is checked on its own.
        assertEquals(MyMoneyActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        Account.click(v, R.id.me_mission);
        assertEquals(SignActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Clearing the token preferences removes the login, so a newly built Me tab must fall back
        // to the logged-out look: details hidden and the login prompt in place of the name.
        RuntimeEnvironment.getApplication().getSharedPreferences("token", 0).edit().clear().commit();
        View out = Account.meTab().getView();
        TestServer.waitFor(() -> out.findViewById(R.id.me_detail).getVisibility() == View.GONE);
        assertEquals("点击头像登录", text(out, R.id.me_name));
    }

    /** Picks a picture for the background; the cropper writes the given bytes where it was asked to. */
    private static ShadowActivity.IntentForResult changeBackground(Fragment f, int button, byte[] cropped) throws Exception {
        // The permissions are granted first so that the screen's permission checks pass before it
        // opens the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE");
        Activity a = f.getActivity();
        Account.click(f.getView(), button);
        File picked = File.createTempFile("back", ".png");
        // Four bytes with the PNG signature are enough for the picked file, since only its URI is
        // handed back to the screen.
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // The click must have started the picker; answering it with OK and the file's URI makes
        // the screen start the cropper, so these calls must come in this order.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // The cropper's intent names its output file in EXTRA_OUTPUT; the given bytes are written
        // there before the OK result, so the screen goes on to read the bytes this test chose.
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(out.getPath()).toPath(), cropped);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        return crop;
    }

    @Test
    public void a6_changeBackgroundPickCropUpload() throws Exception {
        JsonObject u = Account.login(304, false);
        Me1Fragment f = Account.meTab();
        ShadowActivity.IntentForResult crop = changeBackground(f, R.id.iv_background, new byte[]{(byte) 0x89, 'P', 'N', 'G', 1});
        // A request started from a support fragment carries the fragment's index in the upper 16
        // bits, so only the lower 16 bits hold the fragment's own code, 69.
        assertEquals(69, crop.requestCode & 0xffff);
        assertEquals(3, crop.intent.getIntExtra("aspectX", 0));
        assertEquals(2, crop.intent.getIntExtra("aspectY", 0));
        // u is the object given to the store, and the test waits until it gains the background
        // path set by the upload; the path must start with a slash.
        TestServer.waitFor(() -> u.has("background"));
        assertTrue(u.get("background").getAsString().startsWith("/"));

        // The failure cases run on the same tab after the successful upload.
        backgroundFailuresCloseTheWaitDialog(f, R.id.iv_background);
    }

    /** A refused upload, or a picture that cannot be compressed, closes the wait dialog. */
    private static void backgroundFailuresCloseTheWaitDialog(Fragment f, int button) throws Exception {
        // on() returns the handler it replaces; it is kept here and put back in the finally block.
        // Req.Refuse carries the message the app is expected to show.
        StubServer.Endpoint upload = TestServer.get().on("api/upload_file", q -> {
            throw new Req.Refuse("上传失败");
        });
        try {
            changeBackground(f, button, new byte[]{(byte) 0x89, 'P', 'N', 'G', 2});
            // The latest dialog is the wait dialog, which must close on the refusal, and the toast
            // must carry the server's message.
            TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        } finally {
            TestServer.get().on("api/upload_file", upload);
        }
        // as on a device, bytes that are no picture do not decode
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // 200 KB of zero bytes are no picture, so with invalid data disallowed they fail to decode
        // and the wait dialog must still close.
        changeBackground(f, button, new byte[200 * 1024]);
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void olderMeScreenBackgroundFailuresCloseTheWaitDialog() throws Exception {
        Account.login(305, false);
        // MeFragment is hosted in a bare AppCompatActivity; commitNow attaches it at once, so its
        // view exists before its buttons are clicked.
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MeFragment f = new MeFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        backgroundFailuresCloseTheWaitDialog(f, R.id.rl_background);
    }

    @Test
    public void a7_gearOpensSettingsWithItsEntriesAndA12_logOut() {
        Account.login(303, false);
        Me1Fragment f = Account.meTab();
        Account.click(f.getView(), R.id.btn_setting);
        Intent i = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(MySettingActivity.class.getName(), i.getComponent().getClassName());
        // While get_me_info fails, a settings screen built from the same intent shows its
        // load-failure layer; the handler is restored when the lambda returns, so the screen built
        // next loads normally.
        TestServer.failing("get_me_info", () -> {
            Activity failed = Robolectric.buildActivity(MySettingActivity.class, i).setup().get();
            TestServer.waitFor(() -> failed.findViewById(R.id.rl_loadfaild).getVisibility() == View.VISIBLE);
        });
        Activity s = Robolectric.buildActivity(MySettingActivity.class, i).setup().get();
        // The exit row is looked up once and clicked twice below, once to cancel and once to
        // confirm.
        View exit = s.findViewById(R.id.rl_exit_login);
        // the layout shows both looks at first; the load hides the logged-out one
        TestServer.waitFor(() -> s.findViewById(R.id.ll_unlogin).getVisibility() == View.GONE);
        // Entries and screens are paired by index, and each click must start its own screen; an
        // added entry needs both arrays extended in the same order.
        int[] entries = {R.id.rl_my_fellow, R.id.rl_change_pwd, R.id.rl_bind_phone, R.id.rl_idcard_verify,
                R.id.rl_feedback, R.id.rl_money, R.id.rl_address};
        Class<?>[] screens = {FellowAndFriendActivity.class, ChangePwdActivity.class, BindPhoneActivity.class,
                VerifyIdcardActivity.class, FeedbackActivity.class, MyMoneyActivity.class, AddressActivity.class};
        for (int k = 0; k < entries.length; k++) {
            s.findViewById(entries[k]).performClick();
            assertEquals(screens[k].getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        }

        // cancelling keeps the user and the push alias; confirming clears both
        s.getSharedPreferences("jpush", 0).edit().putString("alias", "303").commit();
        exit.performClick();
        // The first press opens a confirmation dialog; its negative button must leave the push
        // alias as it was.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("303", s.getSharedPreferences("jpush", 0).getString("alias", null));
        exit.performClick();
        // After confirming, the test waits for the logged-out look; the alias must then read as an
        // empty string, not as the null default, so it is overwritten rather than removed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> s.findViewById(R.id.ll_unlogin).getVisibility() == View.VISIBLE);
        assertEquals("", s.getSharedPreferences("token", 0).getString("token", ""));
        assertEquals("", s.getSharedPreferences("jpush", 0).getString("alias", null));
    }

    @Test
    public void a16_activationKeyEmptyOrTypedIsRefused() {
        Account.login(302, false);
        Me1Fragment f = Account.meTab();
        Account.click(f.getView(), R.id.me_key);
        // Tapping the key item shows this dialog; pressing its button with the field empty is
        // refused on the device, with no wait.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.message_btn).performClick();
        assertEquals("激活码不能为空", ShadowToast.getTextOfLatestToast());
        Account.click(f.getView(), R.id.me_key);
        ((EditText) d.findViewById(R.id.acitve_key)).setText("PNC-302");
        d.findViewById(R.id.message_btn).performClick();
        // A typed key the server does not accept is refused only after the reply, and no screen
        // may be started.
        TestServer.waitFor(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(f.getActivity()).peekNextStartedActivity());
    }
}
