package com.norbezo.pnc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way a device's launcher does, with Robolectric as the host: the stand-in
 * server, then the activity the manifest names as launcher, then each screen the app starts until
 * the home screen. It prints what each screen shows and saves a screenshot of it under
 * target/screens/. On a first run the guide needs a user's tap: the launcher gives it.
 * Run: mvn -q test -Dtest=Launcher (surefire leaves it out of the test run otherwise).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        System.out.println("stand-in server on port " + TestServer.get().port());
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int step = 1; next != null; step++) {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(screen, next).setup().get();
            TestServer.waitFor(() -> true);
            Thread.sleep(1500);
            TestServer.waitFor(() -> true);
            show(step, a);
            if (screen == MainActivity.class) {
                break;
            }
            View guideStart = a.findViewById(R.id.btn_guide_start);
            if (guideStart != null) {
                ViewPager pages = a.findViewById(R.id.vp_guide);
                pages.setCurrentItem(pages.getAdapter().getCount() - 1);
                guideStart.performClick();
            }
            long end = System.currentTimeMillis() + 5000;
            while ((next = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
                TestServer.waitFor(() -> true);
                Thread.sleep(50);
            }
        }
    }

    private static void show(int step, Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        System.out.println("== " + step + ". " + a.getClass().getSimpleName());
        print(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap b = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File out = new File("target/screens/" + step + "-" + a.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("   screenshot: " + out);
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("   " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
