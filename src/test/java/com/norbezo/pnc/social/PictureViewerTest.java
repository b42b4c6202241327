/*
 * Starts the picture viewer with three URLs and a start position, then checks the pager page, the
 * "index + 1 / total" indicator, and that a zoomed picture pans by exactly the drag distance.
 */
package com.norbezo.pnc.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.activitys.PicViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.senab.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.Arrays;

/** F13: the picture viewer swipes through its pictures from the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class PictureViewerTest {

    @Test
    public void pictureViewerSwipesFromTheGivenPicture() {
        // The position is zero-based: 1 selects the second of three URLs, so the indicator reads
        // 2/3.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PicViewerActivity.class)
                .putStringArrayListExtra("urls", new ArrayList<>(Arrays.asList("http://127.0.0.1:18765/static/icon.png",
                        "http://127.0.0.1:18765/static/background.png", "http://127.0.0.1:18765/static/icon.png")))
                .putExtra("position", 1);
        PicViewerActivity a = Social.open(PicViewerActivity.class, i);
        ViewPager pics = a.findViewById(R.id.vp_pics);
        assertEquals(1, pics.getCurrentItem());
        assertEquals("2/3", ((TextView) a.findViewById(R.id.tv_indicator)).getText().toString());
        // No looper is idled here, so the indicator must change to 3/3 as soon as the page is set.
        pics.setCurrentItem(2);
        assertEquals("3/3", ((TextView) a.findViewById(R.id.tv_indicator)).getText().toString());
        assertTrue(pics.getChildCount() > 0);

        // a zoomed picture pans under a drag
        PhotoViewAttacher zoom = (PhotoViewAttacher) shadowOf((android.view.View) pics.findViewById(R.id.iv_pic)).getOnTouchListener();
        zoom.setScale(3f);
        float left = zoom.getDisplayRect().left;
        zoom.onDrag(-30, 0);
        assertEquals(left - 30, zoom.getDisplayRect().left, 0.5f);
    }
}
