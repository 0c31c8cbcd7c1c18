/*
 * Configures the WebView settings in its constructor, so every instance is ready for ad pages. The
 * wide viewport together with overview mode lays a page out at its declared width and zooms out to
 * fit the screen.
 */
package com.brivatix.mads.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.webview.WebViewConfigurer;

/**
 * The web view ad pages run in: JavaScript and DOM storage on, JS dialogs answered by the SDK.
 */
public class MadsWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public MadsWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Chrome-client setup, including the JS dialog handling, is delegated to
        // WebViewConfigurer.
        WebViewConfigurer.setupChromeClient(this);
    }
}
