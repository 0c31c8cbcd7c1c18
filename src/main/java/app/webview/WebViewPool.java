/*
 * Lazily creates one process-wide WebViewPool that holds a single reusable WebView, which is built
 * on first request and stopped before each hand-out.
 */
package app.webview;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import app.common.DeviceIdHelper;

public class WebViewPool {

    /**
     * Double-checked locking relies on this field being volatile, so other threads never see a
     * partly built instance.
     */
    public volatile static WebViewPool instance;

    public WebView webView;

    public static WebViewPool getInstance() {
        if (instance == null) {
            synchronized (WebViewPool.class) {
                if (instance == null) {
                    instance = new WebViewPool();
                }
            }
        }
        return instance;
    }

    public WebView createWebView(Context context) {
        // Only the first call's context builds the view and initializes DeviceIdHelper, and later
        // calls return the same view and ignore their context.
        if(webView == null) {
            webView = new WebView(context);
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    webView.removeJavascriptInterface("searchBoxJavaBridge_");
                    webView.removeJavascriptInterface("accessibility");
                    webView.removeJavascriptInterface("accessibilityTraversal");
                } catch (Exception e) {
                }
            }
            DeviceIdHelper.initialize(context);
        }

        webView.stopLoading();

        return webView;
    }
}
