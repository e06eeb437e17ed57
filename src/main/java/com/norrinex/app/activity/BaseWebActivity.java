package com.norrinex.app.activity;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Base of the screens that show the site's pages in a WebView.
 */
public abstract class BaseWebActivity extends BaseActivity {

    /**
     * Turns on what the pages need (JavaScript for the page bridge, DOM storage, fitting the page
     * to the screen) and keeps followed links inside the WebView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void settingWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
    }
}
