/*
 * Wraps a MadsWebView as an AdWebView. load first chooses how to feed the content, then installs a
 * WebViewClient that forwards page finish, errors, URL overrides and render-process loss to the
 * caller's Callback. Each call to load replaces the client, so only the latest callback receives
 * events. destroy stops loading, removes two JavaScript interfaces and destroys the view.
 */
package app.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivatix.mads.webview.MadsWebView;

import app.urls.ServerUrls;
import ad.settings.AppConfig;

public class DefaultWebView extends AdWebView {

    public MadsWebView webView;

    public DefaultWebView(Context context) {
        webView = new MadsWebView(context);
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void load(String url, final Callback callback) {
        // A string that is not an http or https URL is treated as the HTML markup itself; when
        // AppConfig.useBaseUrl is on, the Mads web host becomes the base URL, so relative links
        // resolve against it.
        if (!URLUtil.isNetworkUrl(url)) {
            if (AppConfig.useBaseUrl()) {
                webView.loadDataWithBaseURL(ServerUrls.getMadsWebHost(), url, "text/html", "utf-8", null);
            } else {
                webView.loadData(url, "text/html", "utf-8");
            }
        } else {
            webView.loadUrl(url);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                if (callback != null) {
                    return callback.shouldOverrideUrl(view, s);
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (callback != null) {
                    callback.onPageLoaded(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String s, String s1) {
                // The older string-based error overload passes the raw code, description and
                // failing URL straight to onError.
                super.onReceivedError(webView, errorCode, s, s1);
                if (callback != null) {
                    callback.onError(errorCode, s, s1);
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(final WebView view,
                                        final WebResourceRequest request,
                                        final WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (callback != null) {
                    // Concatenating with an empty string turns the CharSequence description and
                    // the Uri into plain Strings, and gives the text "null" rather than a null
                    // when the description is missing.
                    callback.onError(error.getErrorCode(), error.getDescription() + "",
                            "" + request.getUrl());
                }
            }


            /**
             * Reports the SSL error to the callback; the handler is left untouched.
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (callback != null) {
                    callback.onError(error.getPrimaryError(), error.toString(), "");
                }
            }

            @TargetApi(Build.VERSION_CODES.O)
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                if (callback != null) {
                    callback.onRenderGone();
                }
                // Returning true tells the WebView that the lost renderer was handled, so the app
                // process is not killed; the callback's own boolean result is ignored.
                return true;
            }
        });
    }

    @Override
    public void destroy() {
        /* 首先停止web加载 */
        try {
            if (webView != null) {
                // Loading is stopped before the interfaces are removed and the view is destroyed,
                // and any Throwable along the way is swallowed, so destroy never throws.
                webView.stopLoading();
                try {
                    // One interface name is built from a byte array plus the "Bridge" suffix;
                    // removal errors are ignored so that the view is still destroyed.
                    byte[] bytes = {115, 104, 97, 114, 101, 105, 116};
                    webView.removeJavascriptInterface(new String(bytes) + "Bridge");
                    webView.removeJavascriptInterface("adJsTagBrowser");
                } catch (Exception e) {
                }
                webView.destroy();
            }
        } catch (Throwable e) {
        }
    }
}
