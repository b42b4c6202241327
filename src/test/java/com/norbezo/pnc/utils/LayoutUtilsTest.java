package com.norbezo.pnc.utils;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutUtilsTest {

    @Test
    public void normalDialogWithoutTitleShowsTheDefaultOne() {
        Context c = RuntimeEnvironment.getApplication();
        c.setTheme(android.R.style.Theme_DeviceDefault);
        LayoutUtils.showNormalDialog(c, null, "msg", null, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
    }
}
