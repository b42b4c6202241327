/*
 * Builds the guide screen and moves its pager to index 2, the third page. It then taps the start
 * button and checks the stored flag, the next activity started and that the guide finishes.
 */
package com.norbezo.pnc.start;

import android.support.v4.view.ViewPager;

import com.norbezo.pnc.MainActivity;
import com.norbezo.pnc.R;
import com.norbezo.pnc.activitys.GuideActivity;
import com.norbezo.pnc.utils.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1's guide step: the last page's button stores guide/is_guide = "1" and goes home. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void guideStoresItsFlagAndGoesHome() {
        GuideActivity a = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((ViewPager) a.findViewById(R.id.vp_guide)).setCurrentItem(2);
        a.findViewById(R.id.btn_guide_start).performClick();
        assertEquals("1", DataUtil.getSharedPreferencesString(a, "guide", "is_guide"));
        // getNextStartedActivity gives the intent the button started, so this checks that the
        // intent targets MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
