/*
 * Builds a MadsWebView in code as the full-screen content view and installs a client that sends
 * non-web schemes out of the page. It then loads the url extra when there is one. Back walks the
 * page's history before it leaves the screen, and onDestroy destroys the web view.
 */
package com.brivatix.mads.webview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.common.AppInstaller;

/**
 * The SDK's own browser: shows an ad's landing page (extra "url"). Links that leave the web
 * (market and app links) are handed to the system. Extra "info" carries the click's ad info, which
 * the page can read back through the JS bridge.
 */
public class WebViewActivity extends Activity {
    private MadsWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new MadsWebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any scheme other than http and https goes to AppInstaller.openUrl, whose result
                // decides whether the web view skips the load. Web links return false and load in
                // place.
                if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
                    return AppInstaller.openUrl(WebViewActivity.this, url, null, null);
                }
                return false;
            }
        });
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        String url = getIntent().getStringExtra("url");
        // Without a url extra the screen stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * The ad info of the click that opened this page, "" without one.
     */
    public String getAdError() {
        // Guards against a null intent; a missing extra also yields "".
        String info = getIntent() == null ? null : getIntent().getStringExtra("info");
        return info == null ? "" : info;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // destroy frees the web view's resources, and nulling the field keeps back and later
            // calls off the destroyed view.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
