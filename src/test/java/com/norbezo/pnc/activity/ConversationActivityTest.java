/*
 * Checks under Robolectric that a private chat started through RongIM sends an intent that the app
 * resolves to ConversationActivity. It also checks that the activity built from that same intent
 * shows the name passed to startPrivateChat as its action-bar title.
 */
package com.norbezo.pnc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.norbezo.pnc.R;

import io.rong.imkit.RongIM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    @Test
    public void privateChatOpensTitledFromItsUri() {
        Application app = RuntimeEnvironment.getApplication();
        RongIM.getInstance().startPrivateChat(app, "1", "小林设计");
        Intent chat = shadowOf(app).getNextStartedActivity();
        // The intent is resolved through the package manager instead of being read from its
        // component. So the test passes only if the manifest maps this chat intent to
        // ConversationActivity.
        assertEquals(ConversationActivity.class.getName(), app.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        Activity a = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        assertEquals("小林设计", ((TextView) a.findViewById(R.id.tv_actionbar_center)).getText().toString());
    }
}
