/*
 * Shows a web page under a titled bar: the title and URL both come from the launching intent, and
 * the URL is logged and then loaded into the WebView bound by the ViewIdInject annotation.
 */
package com.norbezo.pnc.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.norbezo.pnc.utils.ViewUtil;

public class WebViewActivity extends BaseActivity {
    private String url = null;
    private String title = null;
    @ViewUtil.ViewIdInject(R.id.webview_main)
    private WebView webview_main;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        // webview_main has no other assignment, so it stays null until this injection runs after
        // setContentView.
        ViewUtil.injectActivityIds(this);
        title = getIntent().getStringExtra("title");
        setTextCenterTitle(title, null);
        setImgLeftBack(null);
        url = getIntent().getStringExtra("url");
        showErrorLog(url);
        webview_main.loadUrl(url);
    }
}
