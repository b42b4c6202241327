/*
 * Shows a screen whose action bar title comes from the "title" query parameter of the launching
 * intent's data URI, with a back arrow that closes it.
 */
package com.norbezo.pnc.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.utils.ViewUtil;

public class ConversationActivity extends FragmentActivity {
    @ViewUtil.ViewIdInject(R.id.iv_actionbar_left)
    private ImageView iv_left = null;
    @ViewUtil.ViewIdInject(R.id.tv_actionbar_center)
    private TextView tv_actionbar_center = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);
        // The annotated fields start null and are used right after, so this call must come after
        // setContentView and before any use of them.
        ViewUtil.injectActivityIds(this);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The activity expects to be started with a data URI; a query such as title=Chat puts Chat
        // in the action bar.
        Uri intentUri = getIntent().getData();
        String title = intentUri.getQueryParameter("title");
        tv_actionbar_center.setText(title);

    }
}
