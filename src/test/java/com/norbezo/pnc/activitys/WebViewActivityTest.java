/*
 * Starts the web view screen under Robolectric with a title and a URL in its intent extras. It
 * then checks that the action bar's centre text shows the title and that the page's WebView was
 * asked to load that URL.
 */
package com.norbezo.pnc.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.norbezo.pnc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsTheTitleAndLoadsTheUrl() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "质保说明").putExtra("url", "http://127.0.0.1/static/guarantee.html");
        Activity a = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        assertEquals("质保说明", ((TextView) a.findViewById(R.id.tv_actionbar_center)).getText().toString());
        // The shadow records the last URL handed to the WebView, so the load request is checked
        // without any page being fetched.
        assertEquals("http://127.0.0.1/static/guarantee.html", shadowOf((WebView) a.findViewById(R.id.webview_main)).getLastLoadedUrl());
    }
}
