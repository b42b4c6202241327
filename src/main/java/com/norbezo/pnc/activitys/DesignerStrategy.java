/*
 * Shows a static guide layout under a tinted status bar, with a centred title and a back icon that
 * closes the screen.
 */
package com.norbezo.pnc.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.utils.StatusBarUtils;

public class DesignerStrategy extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designer_strategy);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        // The back handler only finishes this activity, returning to whichever screen opened it.
        setImgLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTextCenterTitle("攻略", null);
    }
}
