/*
 * Wraps WebView.loadUrl so that a null view or a null or empty URL causes no call.
 */
package ad.common;

import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Loads ad pages into web views.
 */
public class WebHelper {

    /**
     * Loads the URL; empty URLs are ignored.
     */
    public static void loadUrl(WebView webView, String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        webView.loadUrl(url);
    }
}
