package app.mraid;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.brivatix.mads.mraid.MraidErrorCode;
import com.brivatix.mads.mraid.MraidLoadState;
import com.brivatix.mads.mraid.PlacementType;
import com.brivatix.mads.webview.MadsWebView;

import app.log.Logger;
import app.urls.ServerUrls;

/**
 * An MRAID ad in a web view. The ad's commands arrive as "mraid://" navigations (open?url=…,
 * close, expand, resize) and are passed to the listener; other navigations go to
 * shouldOverrideUrl.
 */
public class MraidView {
    private static final String TAG = "Mads.MraidView";

    private final MadsWebView webView;
    private final PlacementType placementType;
    /**
     * May be null. Every use checks it, so commands and errors that arrive before setListener, or
     * after destroy, are dropped.
     */
    private Listener listener;
    private LoadListener loadListener;

    public MraidView(Context context, PlacementType placementType) {
        this.placementType = placementType;
        this.webView = new MadsWebView(context);
        // The client is installed in the constructor, so every navigation and load callback
        // reaches this class from the start.
        this.webView.setWebViewClient(new Client());
    }

    public View getView() {
        return webView;
    }

    public MadsWebView getWebView() {
        return webView;
    }

    public PlacementType getPlacementType() {
        return placementType;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadHtml(String html, LoadListener loadListener) {
        this.loadListener = loadListener;
        // LOADING is reported synchronously, before loading begins.
        if (loadListener != null) {
            loadListener.onLoadReady(MraidLoadState.Value.LOADING);
        }
        if (html != null && (html.startsWith("http://") || html.startsWith("https://"))) {
            webView.loadUrl(html);
        } else {
            webView.loadDataWithBaseURL(ServerUrls.getMadsWebHost(), html, "text/html", "utf-8", null);
        }
    }

    public void destroy() {
        // The listeners are cleared first, so callbacks fired while the web view stops and is
        // destroyed reach no one.
        listener = null;
        loadListener = null;
        webView.stopLoading();
        webView.destroy();
    }

    private boolean handleCommand(String url) {
        Uri uri = Uri.parse(url);
        String command = uri.getHost();
        Logger.debug(TAG, "mraid command " + command);
        if (listener == null || command == null) {
            return true;
        }
        switch (command) {
            case "open":
                listener.onOpen();
                // onOpen fires even when the url parameter is missing. The boolean that
                // shouldOverrideUrl returns is ignored here.
                String target = uri.getQueryParameter("url");
                if (target != null) {
                    listener.shouldOverrideUrl(target);
                }
                break;
            case "close":
                listener.onClose();
                break;
            case "expand":
                listener.onExpand();
                break;
            case "resize":
                listener.onResize("true".equals(uri.getQueryParameter("original")));
                break;
            default:
                break;
        }
        return true;
    }

    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && url.startsWith("mraid://")) {
                return handleCommand(url);
            }
            // false lets the web view load the URL itself, so with no listener every ordinary link
            // opens inside the ad's web view.
            return listener != null && listener.shouldOverrideUrl(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // This runs for each finished page, so LOADED and onLoaded can be reported more than
            // once, for example after the ad navigates again.
            if (loadListener != null) {
                loadListener.onLoadReady(MraidLoadState.Value.LOADED);
            }
            if (listener != null) {
                listener.onLoaded(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (listener != null) {
                listener.onReceivedError(errorCode, description, failingUrl);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame failures are reported; a failing image or script inside the page is
            // ignored. String.valueOf turns a missing description into the text "null" rather than
            // passing null.
            if (request.isForMainFrame() && listener != null) {
                listener.onReceivedError(error.getErrorCode(), String.valueOf(error.getDescription()),
                        String.valueOf(request.getUrl()));
            }
        }

        @TargetApi(Build.VERSION_CODES.O)
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (listener != null) {
                listener.onRenderProcessGone(detail.didCrash() ? MraidErrorCode.RENDER_PROCESS_GONE_WITH_CRASH
                        : MraidErrorCode.RENDER_PROCESS_GONE_UNSPECIFIED);
            }
            // Returning true tells the system the app dealt with the loss, so the app process is
            // not ended. The web view cannot be used again, and the listener learns by didCrash
            // whether the renderer crashed.
            return true;
        }
    }

    public interface LoadListener {
        /**
         * Receives LOADING from loadHtml, then LOADED for each finished page.
         */
        void onLoadReady(MraidLoadState.Value state);
    }

    public interface Listener {
        void onOpen();

        void onFailedToLoad();

        void onExpand();

        void onClose();

        boolean shouldOverrideUrl(String url);

        void onResize(boolean toOriginalSize);

        void onReceivedError(int errorCode, String description, String failingUrl);

        void onRenderProcessGone(@NonNull MraidErrorCode errorCode);

        void onLoaded(View view, String url);
    }
}
