/*
 * Abstract ad web container whose subclasses expose a View, load content, report page events
 * through the nested Callback and free their resources in destroy.
 */
package app.webview;

import android.view.View;
import android.webkit.WebView;

public abstract class AdWebView {
    public abstract View getView();

    public abstract void load(String url, final Callback callback);

    public abstract void destroy();

    public interface Callback {
        void onPageLoaded(WebView webView, String url);

        void onError(int errorCode, String description, String failingUrl);

        boolean shouldOverrideUrl(View view, String url);

        void onClosed(int closeType);

        boolean onRenderGone();
    }
}
