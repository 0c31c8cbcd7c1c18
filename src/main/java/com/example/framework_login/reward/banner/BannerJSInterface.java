/*
 * Bridges a WebView page to native code: the page calls showDialog, and the message goes straight
 * to the Callback given at construction.
 */
package com.example.framework_login.reward.banner;

import android.webkit.JavascriptInterface;

/**
 * Android和JS之间交互接口
 */
public class BannerJSInterface {
    private final Callback callback;

    public BannerJSInterface(Callback c) {
        callback = c;
    }

    @JavascriptInterface
    public void showDialog(String message) {
        callback.showDialog(message);
    }


    public interface Callback {
        void showDialog(String message);
    }
}
