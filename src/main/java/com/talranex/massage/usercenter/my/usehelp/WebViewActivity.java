/*
 * Shows a web page in this screen: init reads the "url" and "name" extras from the launching
 * intent, puts the name in the title bar and loads the url in the layout's WebView.
 */
package com.talranex.massage.usercenter.my.usehelp;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talranex.massage.R;

import fenrolix.com.taxilibrary.activitys.BaseActivity;

/**
 * 网页：extra "url" 地址，"name" 标题
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected int getTitleStringId() {
        // Returns 0 because the title text comes from the "name" extra in init, not from a string
        // resource.
        return 0;
    }

    @Override
    protected boolean lightTheme() {
        return false;
    }

    @Override
    protected void init() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("name"));
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks loading inside this WebView instead of handing
        // them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
