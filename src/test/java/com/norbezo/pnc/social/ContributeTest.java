/*
 * Tests the design contribution screens with Robolectric against the test server. It covers
 * contributing a design with a picture, the failure layer after a failed or refused load, failed
 * picture compression and a refused upload, and the ranking list with its vote toggle and detail
 * screen. There is no base class: each test logs in its own phone number through TestServer and
 * reaches screens and store rows through the Social helpers. Picture picks are answered by
 * returning a file URI as the activity result of the intent the screen started.
 */
package com.norbezo.pnc.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbezo.pnc.R;
import com.norbezo.pnc.TestServer;
import com.norbezo.pnc.activitys.ContributeDetailActivity;
import com.norbezo.pnc.activitys.ContributeRankingActivity;
import com.norbezo.pnc.activitys.ContributeSecondActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.Req;
import stubserver.StubServer;

/** F14 and F15: a designer contributes a design; the ranking lists it, votes for it and opens it. */
@RunWith(RobolectricTestRunner.class)
public class ContributeTest {

    @Before
    public void server() {
        TestServer.get();
    }

    @Test
    public void designerContributesAPicturedDesign() throws Exception {
        // The nickname waited for below is built from the last four digits of this phone number,
        // 5301.
        JsonObject me = TestServer.logIn("13900005301", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE);
        ContributeSecondActivity a = Social.open(ContributeSecondActivity.class);
        TestServer.waitFor(() -> ((TextView) a.findViewById(R.id.et_nickname)).getText().toString().equals("用户5301"));
        Social.click(a.findViewById(R.id.set_type));
        // The type control opens a dialog with a list of kinds; each row is built from the adapter
        // and the one whose value text matches is clicked.
        ListView kinds = ShadowDialog.getLatestDialog().findViewById(R.id.lv_main);
        for (int i = 0; i < kinds.getAdapter().getCount(); i++) {
            View kind = kinds.getAdapter().getView(i, null, kinds);
            if (((TextView) kind.findViewById(R.id.tv_value)).getText().toString().equals("吊坠")) {
                Social.click(kind);
            }
        }
        ((EditText) a.findViewById(R.id.et_name)).setText("雨滴");

        // The add control starts a picker, and the started intent is answered with a temporary
        // copy of the bundled icon.
        Social.click(a.findViewById(R.id.tv_add));
        Intent pick = Social.startedIntent(a);
        File png = File.createTempFile("design", ".png");
        Files.copy(getClass().getResourceAsStream("/stubserver/static/icon.png"), png.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The waiting dialog closing signals that the picture has been handled.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // After submitting, the test waits for exactly one contributions row by this user, then
        // checks its name and its class and activity ids.
        Social.click(a.findViewById(R.id.btn_contribute));
        TestServer.waitFor(() -> Social.mine("contributions", me).size() == 1);
        JsonObject c = Social.mine("contributions", me).get(0);
        assertEquals("雨滴", c.get("contributename").getAsString());
        assertEquals(242, c.get("contributeclass_id").getAsInt());
        assertEquals(251, c.get("activity_id").getAsInt());
    }

    @Test
    public void failedOrRefusedLoadShowsTheFailureLayerAndATapLoadsAgain() {
        // With get_me_info failing, the screen must show the failure layer as soon as it opens.
        TestServer.failing("get_me_info", () -> {
            ContributeSecondActivity failed = Social.open(ContributeSecondActivity.class);
            TestServer.waitFor(() -> failed.findViewById(R.id.rl_loadfaild).getVisibility() == View.VISIBLE);
        });
        // An unknown token written to the token preferences must make the profile load end in the
        // same failure layer.
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("token", "expired").commit();
        ContributeSecondActivity a = Social.open(ContributeSecondActivity.class);
        TestServer.waitFor(() -> a.findViewById(R.id.rl_loadfaild).getVisibility() == View.VISIBLE);
        // Logging a new user in replaces the token, so the tap on the failure layer loads again
        // and must show that user's nickname with the main layer visible.
        TestServer.logIn("13900005303", true);
        Social.click(a.findViewById(R.id.rl_loadfaild));
        TestServer.waitFor(() -> ((TextView) a.findViewById(R.id.et_nickname)).getText().toString().equals("用户5303"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_main).getVisibility());
    }

    @Test
    public void failedCompressionOrRefusedUploadClosesTheWait() throws Exception {
        TestServer.logIn("13900005304", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE);
        ContributeSecondActivity a = Social.open(ContributeSecondActivity.class);
        TestServer.waitFor(() -> ((TextView) a.findViewById(R.id.et_nickname)).getText().toString().equals("用户5304"));
        // a big picture whose compressed copy cannot be written: a file holds the cache folder's name
        new File(a.getCacheDir(), "luban_disk_cache").createNewFile();
        // A temp file of 200 * 1024 zero bytes, which is not a valid image.
        File big = File.createTempFile("big", ".png");
        Files.write(big.toPath(), new byte[200 * 1024]);
        Social.click(a.findViewById(R.id.tv_add));
        shadowOf(a).receiveResult(Social.startedIntent(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        TestServer.waitFor(() -> "读取图片失败".equals(ShadowToast.getTextOfLatestToast()));
        // The waiting dialog must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        File png = File.createTempFile("design", ".png");
        Files.copy(getClass().getResourceAsStream("/stubserver/static/icon.png"), png.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Only the single-file endpoint is replaced here; on() returns the previous endpoint for
        // the finally block to put back.
        StubServer.Endpoint upload = TestServer.get().on("api/upload_file", q -> {
            throw new Req.Refuse("上传失败");
        });
        try {
            Social.click(a.findViewById(R.id.tv_add));
            shadowOf(a).receiveResult(Social.startedIntent(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
            TestServer.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Put back even when a wait fails, so later tests upload normally.
            TestServer.get().on("api/upload_file", upload);
        }
    }

    @Test
    public void rankingVotesAndOpensAContribution() {
        JsonObject me = TestServer.logIn("13900005302", false);
        ContributeRankingActivity a = Social.open(ContributeRankingActivity.class);
        ListView list = a.findViewById(R.id.lv_main);
        // At least two contributions are expected, and the first row's name is checked.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("山茶花", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        ImageView vote = first.findViewById(R.id.iv_support);
        // The first tap records a vote: the icon must switch to img_support and a supports row by
        // this user must point at contribution 261.
        Social.click(vote);
        TestServer.waitFor(() -> shadowOf(vote.getDrawable()).getCreatedFromResId() == R.mipmap.img_support);
        assertEquals(261, Social.mine("supports", me).get(0).get("contribute_id").getAsInt());
        // A second tap withdraws the vote, and the wait ends once this user has no supports rows
        // left.
        Social.click(vote);
        TestServer.waitFor(() -> Social.mine("supports", me).isEmpty());

        // Tapping the image starts the detail screen; its started intent is reused to open that
        // screen, whose labels prefix the name and the class.
        Social.click(first.findViewById(R.id.iv_img));
        Intent detail = Social.startedIntent(a);
        ContributeDetailActivity d = Social.open(ContributeDetailActivity.class, detail);
        assertEquals("作品名称:山茶花", ((TextView) d.findViewById(R.id.tv_contribute_name)).getText().toString());
        assertEquals("投稿类别:戒指", ((TextView) d.findViewById(R.id.tv_contribute_type)).getText().toString());
    }
}
