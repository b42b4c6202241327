/*
 * Drives the order review screen under Robolectric against the test server. Each test places an
 * order through the base helpers, marks it received with a sign_order call, grants the runtime
 * permissions and opens the screen with the order id. Picture picks are answered through the
 * activity result of the intent the screen started. Outcomes are checked on screen (grid children,
 * toasts, finishing) and in this user's order_comments rows in the server store.
 */
package com.norbezo.pnc.shop;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.norbezo.pnc.R;
import com.norbezo.pnc.TestServer;
import com.norbezo.pnc.activitys.EvaluateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.Req;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C6: reviewing a received order with two pictures. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest extends ShopTestBase {

    @Test
    public void reviewWithTwoPicturesReachesTheServer() throws Exception {
        // Passing true has the base helper mark the order paid and shipped, so the sign_order call
        // on the next line can move it on to received before the screen opens.
        JsonObject order = order("玫瑰金手镯", true);
        call("sign_order", "order_id", order.get("id").getAsString());
        // All five permissions are granted on the application before the screen starts, so the
        // add-picture tap below is expected to start a picker at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE);
        EvaluateActivity a = start(EvaluateActivity.class, new Intent().putExtra("order_id", order.get("id").getAsString()));

        click(a.findViewById(R.id.iv_add_img));
        // The started intent is read back from the shadow and that same object is handed to
        // receiveResult, so the reply answers the request the screen made.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // Both pictures arrive in one ClipData, the form a multiple-selection pick takes; both are
        // copies of the same bundled icon under different names.
        ClipData picked = ClipData.newRawUri("", Uri.fromFile(picture("a.png")));
        picked.addItem(new ClipData.Item(Uri.fromFile(picture("b.png"))));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, result);
        // Picture handling completes asynchronously, so the test polls until the nine-grid holds
        // exactly two children instead of asserting at once.
        TestServer.waitFor(() -> ((com.norbezo.pnc.views.MyNineGridView) a.findViewById(R.id.ngl_show)).getChildCount() == 2);

        ((EditText) a.findViewById(R.id.et_twitter)).setText("做工很好，很喜欢");
        ((RatingBar) a.findViewById(R.id.rating)).setRating(4);
        // The header's right-hand control submits, and the screen finishing is taken as the sign
        // that the review went through.
        click(a.findViewById(R.id.ll_header_right));
        TestServer.waitFor(a::isFinishing);

        List<JsonObject> comments = mine("order_comments");
        assertEquals(1, comments.size());
        JsonObject c = comments.get(0);
        assertEquals("做工很好，很喜欢", c.get("commentcontent").getAsString());
        assertEquals(4, c.get("commentlevel").getAsInt());
        // imgs is one comma-joined string: with two uploads the split gives two paths, each under
        // the server's /files/ prefix.
        String[] imgs = c.get("imgs").getAsString().split(",");
        assertEquals(2, imgs.length);
        assertTrue(imgs[0].startsWith("/files/") && imgs[1].startsWith("/files/"));
    }

    @Test
    public void failedPicturesAndARefusedReviewKeepTheScreen() throws Exception {
        JsonObject order = order("银手链", true);
        call("sign_order", "order_id", order.get("id").getAsString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE);
        EvaluateActivity a = start(EvaluateActivity.class, new Intent().putExtra("order_id", order.get("id").getAsString()));

        // a big picture whose compressed copy cannot be written: a file holds the cache folder's name
        new File(a.getCacheDir(), "luban_disk_cache").createNewFile();
        File big = new File(a.getCacheDir(), "big.png");
        // Writes 200 * 1024 = 204800 zero bytes into the cache directory.
        Files.write(big.toPath(), new byte[200 * 1024]);
        click(a.findViewById(R.id.iv_add_img));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(big)));
        TestServer.waitFor(() -> "读取图片失败".equals(ShadowToast.getTextOfLatestToast()));
        // The waiting dialog must be closed again after the failure, not left over the screen.
        assertFalse(dialog().isShowing());

        // on() hands back the endpoint it replaced; the refusing handler makes the upload fail
        // with the toast text waited for below.
        StubServer.Endpoint upload = TestServer.get().on("api/upload_files", q -> {
            throw new Req.Refuse("上传失败");
        });
        try {
            click(a.findViewById(R.id.iv_add_img));
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(picture("c.png"))));
            TestServer.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(dialog().isShowing());
        } finally {
            // Restored in finally so the normal upload handler is back even if a wait or assertion
            // above fails.
            TestServer.get().on("api/upload_files", upload);
        }

        // no stars given: the server refuses the review
        ((EditText) a.findViewById(R.id.et_twitter)).setText("还行");
        // Submitting must leave the screen open, and no order_comments row may exist for this user
        // afterwards.
        click(a.findViewById(R.id.ll_header_right));
        TestServer.waitFor(() -> "请给商品打分".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals(0, mine("order_comments").size());
    }

    /**
     * Copies the bundled icon resource into the app cache under the given name, replacing any
     * earlier copy, and returns that file, so every picked picture is a real image.
     */
    private static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.copy(EvaluateTest.class.getResourceAsStream("/stubserver/static/icon.png"), f.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return f;
    }
}
