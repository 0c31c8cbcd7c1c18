/*
 * Adapts an inline MraidView to the AdWebView contract. load registers a listener that turns MRAID
 * events into Callback calls, then hands the string to loadHtml as markup. Close, URL overrides,
 * received errors, render-process loss and load completion reach the callback, while open, expand,
 * resize, failed load and load-ready are only logged. The view, the web view and destroy all
 * delegate to the wrapped MraidView.
 */
package app.webview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.mraid.MraidView;

import com.brivatix.mads.mraid.MraidErrorCode;
import com.brivatix.mads.mraid.MraidLoadState;
import com.brivatix.mads.mraid.PlacementType;

import app.log.Logger;

public class MraidWebView extends AdWebView {

    public MraidView mraidView;

    public MraidWebView(Context context) {
        mraidView = new MraidView(context, PlacementType.INLINE);
    }

    @Override
    public View getView() {
        return mraidView.getView();
    }

    @Override
    public void load(String url, final Callback callback) {
        // The listener is set before loadHtml so it is in place when load events start, and each
        // method that forwards to the callback first checks it for null.
        mraidView.setListener(new MraidView.Listener() {

            @Override
            public void onOpen() {
                Logger.debug("Mads.MraidWeb", "Mraid onOpen");
            }

            @Override
            public void onFailedToLoad() {
                Logger.debug("Mads.MraidWeb", "Mraid onFailedToLoad");
            }

            @Override
            public void onExpand() {
                Logger.debug("Mads.MraidWeb", "Mraid onExpand");
            }

            @Override
            public void onClose() {
                Logger.debug("Mads.MraidWeb", "Mraid onClose");
                if (callback != null) {
                    callback.onClosed(1);
                }
            }

            @Override
            public boolean shouldOverrideUrl(String s) {
                Logger.debug("Mads.MraidWeb", "Mraid onShouldOverrideUrl:" + s);
                if (callback != null) {
                    // The MRAID listener supplies only the URL, so the MraidView's own web view is
                    // passed as the view; with no callback the URL is not overridden.
                    return callback.shouldOverrideUrl(getWebView(), s);
                }
                return false;
            }

            @Override
            public void onResize(boolean toOriginalSize) {
                Logger.debug("Mads.MraidWeb", "Mraid onResize toOriginalSize = " + toOriginalSize);
            }

            @Override
            public void onReceivedError(int i, String s, String s1) {
                Logger.debug("Mads.MraidWeb", "Mraid onReceivedError");
                if (callback != null) {
                    callback.onError(i, s, s1);
                }
            }

            @Override
            public void onRenderProcessGone(@NonNull MraidErrorCode detail) {
                Logger.debug("Mads.MraidWeb", "Mraid onRenderProcessGone errorCode = " + detail);
                if (callback != null) {
                    // The MRAID error code is only logged; the callback learns only that the
                    // renderer is gone, and its boolean result is discarded.
                    callback.onRenderGone();
                }
            }

            @Override
            public void onLoaded(View view, String url) {
                Logger.debug("Mads.MraidWeb", "Mraid onLoaded");
                if (callback != null) {
                    // The view argument is ignored in favour of the MraidView's web view, which
                    // matches the view that shouldOverrideUrl passes.
                    callback.onPageLoaded(getMraidView(MraidWebView.this).getWebView(), url);
                }
            }
        });

        mraidView.loadHtml(url, new MraidView.LoadListener() {
            @Override
            public void onLoadReady(MraidLoadState.Value screen) {
                Logger.info("Mads.MraidWeb", "MRAID html load ready");
            }
        });
    }

    /**
     * Static accessor that the anonymous listener uses to reach the wrapped view.
     */
    public static MraidView getMraidView(final MraidWebView mraidWebView) {
        return mraidWebView.mraidView;
    }

    @Override
    public void destroy() {
        mraidView.destroy();
    }

    public com.brivatix.mads.webview.MadsWebView getWebView() {
        return mraidView.getWebView();
    }
}
