/*
 * Checks feedback with categories and a picture, the daily sign and share tasks, and the picture
 * picks of the onboarding screen. Pickers are answered by hand through Robolectric's record of
 * activities started for a result, with small temporary files as the picked pictures. Feedback and
 * task results are read from the server's store or from the user object that Account.login
 * returns, so the tests see what the app actually sent.
 */
package com.norbezo.pnc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norbezo.pnc.R;
import com.norbezo.pnc.TestServer;
import com.norbezo.pnc.activitys.BusinessesInActivity;
import com.norbezo.pnc.activitys.FeedbackActivity;
import com.norbezo.pnc.activitys.SignActivity;
import com.norbezo.pnc.views.SelectImgView;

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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class TasksTest {

    @Before
    public void server() {
        TestServer.get();
        // Granting the permissions up front lets the screens open their pickers without asking
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE");
    }

    /** Answers the picker the screen opened with one picture file. */
    static void pick(Activity a, int requestCode) throws Exception {
        // The screen must have started a picker with the expected request code; the reply is a
        // temporary file holding the four PNG signature bytes.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, pick.requestCode);
        File f = File.createTempFile("pick", ".png");
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** Waits for FeedbackActivity's thank-you dialog. */
    private static void thanked() {
        // The message is wrapped in String.valueOf so a dialog with no message reads as text and
        // simply fails the check instead of throwing.
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("提交成功"));
    }

    @Test
    public void a11_feedbackWithTwoCategoriesAndAPicture() throws Exception {
        Account.login(601, false);
        Activity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Ticking these two boxes is expected to send the categories as [1, 3].
        a.findViewById(R.id.cb_function).performClick();
        a.findViewById(R.id.cb_experience).performClick();
        a.findViewById(R.id.rl_add_img).performClick();
        pick(a, 101);
        // The close button shows once the picked picture is displayed, so the form is filled only
        // after that.
        TestServer.waitFor(() -> a.findViewById(R.id.iv_close).isShown());
        ((EditText) a.findViewById(R.id.et_content)).setText("反馈601");
        ((EditText) a.findViewById(R.id.et_contact)).setText("13700000601");
        a.findViewById(R.id.btn_submit).performClick();
        thanked();
        JsonObject f = TestServer.get().store.first("feedbacks", "content", "反馈601");
        assertEquals("[1, 3]", f.get("question").getAsString());
        assertEquals("601", f.get("user_id").getAsString());
        // The picture is sent as a link starting with http, not as the local file.
        assertTrue(f.get("img").getAsString().startsWith("http"));
        // Pressing the dialog's positive button closes the feedback screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(a::isFinishing);
    }

    @Test
    public void feedbackPictureRemovedIsNotSent() throws Exception {
        Account.login(602, false);
        Activity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // a picture shown before the add area was ever tapped can be closed too
        ((SelectImgView) a.findViewById(R.id.siv_img)).setImage(System.getProperty("pnc.server") + "/static/icon.png");
        a.findViewById(R.id.iv_close).performClick();
        assertTrue(a.findViewById(R.id.iv_add_img).isShown());
        a.findViewById(R.id.rl_add_img).performClick();
        pick(a, 101);
        TestServer.waitFor(() -> a.findViewById(R.id.iv_close).isShown());
        a.findViewById(R.id.iv_close).performClick();
        // Closing brings the add icon back, and the closed picture must not be sent.
        assertTrue(a.findViewById(R.id.iv_add_img).isShown());
        ((EditText) a.findViewById(R.id.et_content)).setText("反馈602");
        a.findViewById(R.id.btn_submit).performClick();
        thanked();
        JsonObject f = TestServer.get().store.first("feedbacks", "content", "反馈602");
        // With no picture kept and no box ticked, the server stores an empty img and an empty
        // category list.
        assertEquals("", f.get("img").getAsString());
        assertEquals("[]", f.get("question").getAsString());
    }

    @Test
    public void feedbackWaitEndsOnAnUnreadablePictureAndARefusal() throws Exception {
        Account.login(604, false);
        Activity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // as on a device, a picked file over 100 KB that is no picture does not decode
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        a.findViewById(R.id.rl_add_img).performClick();
        File f = File.createTempFile("pick", ".jpg");
        Files.write(f.toPath(), new byte[200 * 1024]);
        // The pick is answered without checking the request code; 200 KB of zero bytes cannot be
        // decoded, so the wait dialog must close with no picture kept.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(a.findViewById(R.id.iv_add_img).isShown());
        // an empty feedback is refused
        a.findViewById(R.id.btn_submit).performClick();
        // Submitting with no content is refused by the server, and the toast shows its message
        // about the missing content parameter.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("缺少参数 content", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void a15_signOnceRefusedTheSecondTimeAndShare() {
        JsonObject u = Account.login(603, false);
        Activity a = Robolectric.buildActivity(SignActivity.class).setup().get();
        a.findViewById(R.id.sign_btn).performClick();
        // The first sign gives 5 coins to a user who starts with 0.
        TestServer.waitFor(() -> "任务完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, u.get("coin").getAsInt());
        // A new sign screen remembers today's sign on the device and shows its button disabled.
        Button again = Robolectric.buildActivity(SignActivity.class).setup().get().findViewById(R.id.sign_btn);
        assertFalse(again.isEnabled());
        assertEquals("已签到", again.getText().toString());
        // the server refuses a second sign today even when the device forgot it
        a.getSharedPreferences("Date", 0).edit().clear().commit();
        Robolectric.buildActivity(SignActivity.class).setup().get().findViewById(R.id.sign_btn).performClick();
        TestServer.waitFor(() -> "今天已完成该任务".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, u.get("coin").getAsInt());

        // Sharing on the first screen adds 3 coins, from 5 to 8, and then disables its button.
        a.findViewById(R.id.sign_share).performClick();
        TestServer.waitFor(() -> u.get("coin").getAsInt() == 8);
        assertFalse(a.findViewById(R.id.sign_share).isEnabled());
    }

    @Test
    public void a16_onboardingPicksThreePictures() throws Exception {
        BusinessesInActivity a = Robolectric.buildActivity(BusinessesInActivity.class).setup().get();
        int[] ids = {R.id.business_license, R.id.business_authorization_letter, R.id.business_door_photograph};
        for (int i = 0; i < 3; i++) {
            a.findViewById(ids[i]).performClick();
            // The three buttons start their pickers with request codes 1, 2 and 3 in this order.
            pick(a, i + 1);
        }
        // each pick lands in its own list (the screen shows none of them)
        for (String list : new String[]{"listbusinessLicense", "listbusinessAuthorizationLetter", "listDoorPhotograph"}) {
            // The lists are private and never shown, so they are read by reflection; each must
            // hold exactly the one picture picked for it.
            java.lang.reflect.Field f = BusinessesInActivity.class.getDeclaredField(list);
            f.setAccessible(true);
            assertEquals(1, ((List<?>) f.get(a)).size());
        }
    }
}
