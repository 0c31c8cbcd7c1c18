/*
 * Static WebView helpers: one installs a chrome client that silently accepts every JavaScript
 * dialog, and the other stops and pauses a view.
 */
package app.webview;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebViewConfigurer {

    public static void setupChromeClient(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Each handler confirms the result and returns true, so no dialog is shown and the
                // page continues as though the user had accepted.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message,
                                            JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                result.confirm();
                return true;
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void stopAndPause(final WebView webView, boolean needLoadUrl) {
        // onPause exists only from API 11, so on older devices the method returns without doing
        // anything.
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }
        // When needLoadUrl is set, the current load is stopped and an empty URL is loaded before
        // pausing; otherwise only onPause runs.
        if (needLoadUrl) {
            webView.stopLoading();
            webView.loadUrl("");
        }
        webView.onPause();
    }
}
