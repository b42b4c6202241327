/*
 * Sends a two-picture dynamic, a priced design and a shot video from their screens, then reads
 * each one back through the app's own feed API. Pictures and the video reach the screens as
 * results of the intents the screens start, built from small temp files. The send helper taps the
 * header's right button and waits for the screen to finish. The feed helper fetches page 1 of a
 * type with the login token and finds the item by its text.
 */
package com.norbezo.pnc.start;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.TestServer;
import com.norbezo.pnc.activitys.SendDesignActivity;
import com.norbezo.pnc.activitys.SendTwitterActivity;
import com.norbezo.pnc.activitys.ShootingActivity;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.models.FragmentSocailBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S5-S7: a dynamic, a design and a video sent from their screens reach the feed. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SendTest {

    /**
     * Set before each test from the login reply; feed passes it, so the feed is read as the same
     * account that sent.
     */
    private String token;

    @Before
    public void logIn() {
        TestServer.get();
        token = TestServer.logIn("13900000707", true).get("token").getAsString();
        // Granted up front for every test, so any check on storage or camera permission finds them
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
    }

    @Test
    public void dynamicWithTwoPicturesShowsInTheFeed() throws Exception {
        SendTwitterActivity a = Robolectric.buildActivity(SendTwitterActivity.class).setup().get();
        pickPictures(a, 2);
        ((EditText) a.findViewById(R.id.et_twitter)).setText("两张图的动态");
        send(a);
        FragmentSocailBean.DataBean.ItemsBean item = feed("0", "两张图的动态");
        assertEquals(0, item.getDynamictype());
        // imgs joins the pictures with commas, so two uploads give two parts.
        assertEquals(2, item.getImgs().split(",").length);
    }

    @Test
    public void designWithPriceShowsInTheDesignList() throws Exception {
        SendDesignActivity a = Robolectric.buildActivity(SendDesignActivity.class).setup().get();
        pickPictures(a, 1);
        ((EditText) a.findViewById(R.id.et_twitter)).setText("海浪戒指");
        ((EditText) a.findViewById(R.id.et_price)).setText("388");
        send(a);
        FragmentSocailBean.DataBean.ItemsBean item = feed("1", "海浪戒指");
        assertEquals(388f, item.getEvaluate_money(), 0.001);
        assertEquals("戒指", item.getDesigntype());
    }

    @Test
    public void shotVideoIsUploadedAndShowsInTheFeed() throws Exception {
        ShootingActivity a = Robolectric.buildActivity(ShootingActivity.class).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        // ShootingActivity starts the camera as soon as it is set up, before any tap.
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        File video = File.createTempFile("shot", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The temp file comes back as the camera's result, as a file URI.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        TextView state = a.findViewById(R.id.tv_video);
        TestServer.waitFor(() -> state.getText().toString().equals(a.getString(R.string.start_video_done)));
        ((EditText) a.findViewById(R.id.et_content)).setText("拍的小视频");
        send(a);
        FragmentSocailBean.DataBean.ItemsBean item = feed("2", "拍的小视频");
        // The feed call asks for type "2", while the item's own dynamictype is 3.
        assertEquals(3, item.getDynamictype());
        assertTrue(item.getVideo().getUrl().endsWith(".mp4"));
    }

    /** Picks n pictures through the screen's add button and waits until they are uploaded. */
    private void pickPictures(Activity a, int n) throws Exception {
        a.findViewById(R.id.iv_add_img).performClick();
        // The add button starts a picker for a result, and the picker's intent is answered below.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            File f = File.createTempFile("pic", ".png");
            Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            ClipData.Item item = new ClipData.Item(Uri.fromFile(f));
            // ClipData takes its first item in the constructor, so only later items go through
            // addItem; with n = 0 no clip is built and the result carries none.
            if (clip == null) {
                clip = new ClipData("pics", new String[]{"image/png"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, data);
        // Waits until ngl_show holds one child per picture, the sign used here that all n are in
        // place.
        TestServer.waitFor(() -> ((android.view.ViewGroup) a.findViewById(R.id.ngl_show)).getChildCount() == n);
    }

    private void send(Activity a) {
        a.findViewById(R.id.ll_header_right).performClick();
        // The screen finishing is taken as the sign that sending completed.
        TestServer.waitFor(a::isFinishing);
    }

    /** The item with this content on the first page of the feed of this type, as the app reads it. */
    private FragmentSocailBean.DataBean.ItemsBean feed(String type, String content) {
        List<FragmentSocailBean.DataBean.ItemsBean> items = RetrofitFactory.getInstence().API()
                .getSocailData(token, type, 1).blockingFirst().getData().getItems();
        for (FragmentSocailBean.DataBean.ItemsBean item : items) {
            if (content.equals(item.getContent())) {
                return item;
            }
        }
        // Throwing here makes a post that never reached the feed fail the test with its text,
        // rather than return null.
        throw new AssertionError(content + " not in the feed");
    }
}
