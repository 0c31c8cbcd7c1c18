/*
 * Shows an ad whose content comes from a JS tag, loaded into a web view inside a sized container,
 * with a text view for hints and errors. The caller runs loadWebFullScreenAd first: it creates the
 * web view, resolves the page address on a worker task, loads it on the UI thread and reports
 * through LoadCallback. createView then sizes the container with calculateRatioSize and places
 * that same web view in it, so it needs the web view to exist already. Once the page has loaded,
 * the loaded flag turns every later navigation into an ad click.
 */
package ads.fullscreen;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivatix.R;
import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;

import ads.config.SdkConstants;
import app.log.Logger;
import ad.AdData2;
import ad.AdMaterial;
import ad.track.TrackUrlBuilder;
import app.ads.Task2;
import app.ads.TaskExecutor;
import app.webview.AdWebView;
import app.webview.WebViewFactory;

/**
 * 全屏Web广告
 */
public class WebFullScreenView extends BaseFullScreenView {

    public ImageView image;
    public TextView countView;
    public AdWebView webView;

    // Is web page loaded
    public boolean loaded = false;

    /**
     * Show type 1 makes both the container and the web view fill the parent.
     */
    public final boolean isSpecialType(AdMaterial adMaterial) {
        return adMaterial.getShowType() == 1;
    }

    public int getLayoutId() {
        return R.layout.san_full_screen_image;
    }

    /**
     * Destroys the web view before dropping it; countView is kept for later hint calls.
     */
    @Override
    public void release() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (image != null) {
            image.setBackground(null);
            image = null;
        }
    }

    private void onCloseClick(View v) {
        if (actionListener != null) {
            actionListener.onAction();
        }
    }

    @Override
    public void showError(String hint) {
        if (image != null) {
            image.setVisibility(View.GONE);
        }
        countView.setVisibility(View.VISIBLE);
        countView.setText(hint);
    }

    @Override
    public void showContent() {
        countView.setVisibility(View.GONE);
        if (image != null) {
            image.setVisibility(View.VISIBLE);
            image.setOnClickListener(this::onCloseClick);
        }
    }

    /**
     * Rewarded ads and all other formats use different format strings, each taking the hint as its
     * argument.
     */
    @Override
    public void updateHint(String hint) {
        Context context = countView.getContext();
        String txt;
        if (adFormat == AdFormat.REWARDED_AD) {
            txt = context.getString(R.string.e, hint);
        } else {
            txt = context.getString(R.string.f, hint);
        }
        countView.setText(txt);
    }

    @Override
    public Point getViewSize(int adType) {
        return new Point(720, 1067);
    }

    @Override
    public View createView(Context context) {
        Logger.debug("FullScreen.WebView", "#initView");
        if (getAdData() == null || getAdData().getAdMaterial() == null) {
            return null;
        }
        View rootView = View.inflate(context, getLayoutId(), null);
        FrameLayout container = rootView.findViewById(R.id.k);
        this.image = rootView.findViewById(R.id.p);
        this.countView = rootView.findViewById(R.id.M);

        adjustTopPadding(rootView);

        AdMaterial adMaterial = getAdData().getAdMaterial();
        // Unlike the other views, the size here keeps the material's own aspect ratio; the
        // arguments go height first, then width.
        calculateRatioSize(context, (int) adMaterial.getHeight(), (int) adMaterial.getWidth());
        RelativeLayout.LayoutParams layoutParams;
        if (isSpecialType(adMaterial)) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            Logger.debug("FullScreen.WebView", "layoutParams : x = " + getAdSize().x + "  y = " + getAdSize().y);
            // Non-special content wraps the web view, whose own size comes from adSize in
            // addWebView.
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setLayoutParams(layoutParams);

        addWebView(container, getAdData());
        return rootView;
    }

    /**
     * An empty JS tag fails with code 1004 before any web view is made. The loaded flag is reset
     * before the new web view exists, so navigations during the new load are not counted as
     * clicks.
     */
    public void loadWebFullScreenAd(Context context, @NonNull LoadCallback callback) {
        Logger.debug("FullScreen.WebView", "#loadWebFullScreenAd");
        final String jsTag = getAdData().getAdMaterial().getJsTag();
        if (TextUtils.isEmpty(jsTag)) {
            callback.onError(new AdError(1004, "No JsTag Data"));
            return;
        }

        loaded = false;
        try {
            // The creation flag is true when MRAID is needed or when the tag is not a network URL;
            // any Throwable from creation is reported as code 1004.
            webView = WebViewFactory.create(context,
                    needsMraid(getAdData()) || !URLUtil.isNetworkUrl(jsTag));
        } catch (Throwable e) {
            callback.onError(new AdError(1004, "Create WebView failed : " + e));
            return;
        }

        // Resolve the page url off the UI thread, then load it on the UI thread
        TaskExecutor.getInstance().submit(new Task2.UiTask() {
            // Carries the resolved address from execute to the UI-thread callback.
            public String url;
            @Override
            public void execute() {
                // A network URL is used as is; anything else goes through TrackUrlBuilder.build
                // first.
                url = URLUtil.isNetworkUrl(jsTag) ? jsTag : TrackUrlBuilder.build(jsTag);
            }

            @Override
            public void callBackOnUIThread() {
                loadHtml(url, callback);
            }
        });

    }


    /**
     * The argument is whatever loadWebFullScreenAd resolved. Load results reach the given
     * callback, and the loaded flag decides how navigations are handled.
     */
    public final void loadHtml(String htmlData, @NonNull LoadCallback callback) {
        Logger.info("FullScreen.WebView", "Support Cache: " + getAdData().isSupportCache()
                + ", Need Mraid js: " + needsMraid(getAdData())
                + ", load html data: " + htmlData);
        webView.load(htmlData, new AdWebView.Callback() {
            @Override
            public boolean shouldOverrideUrl(View view, String url) {
                // Before onPageLoaded, navigations are not intercepted. After it, each one goes to
                // triggerWebAction and onAdClick, and true is returned to claim it; onAdClick
                // still fires when the browser trigger is missing.
                if (loaded) {
                    Logger.debug("FullScreen.WebView", ("WebViewClient shouldOverrideUrlLoading: "
                            + url) + ", placement_id = " + getAdData().getPlacementId());
                    triggerWebAction(view.getContext(), url);
                    if (getListener() != null) {
                        getListener().onAdClick();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onClosed(int reason) {

            }

            @Override
            public void onError(int errorCode, String description, String failingUrl) {
                Logger.debug("FullScreen.WebView", "WebViewClient onReceivedError"
                        + "  placement_id = " + getAdData().getPlacementId()
                        + " errorCode : " + errorCode + " failingUrl :  " + failingUrl);
                // Every web error is reported with code 1004, together with the description and
                // the failing URL.
                AdError error = new AdError(1004, "onReceivedError : " + description
                        + " failingUrl :  " + failingUrl);
                callback.onError(error);
            }

            @Override
            public void onPageLoaded(WebView webView, String url) {
                // The flag is set before the callback, so any navigation from the callback onward
                // counts as a click.
                loaded = true;
                callback.onLoaded();
                Logger.debug("FullScreen.WebView", "Interstitial ad loaded.");
            }

            @Override
            public boolean onRenderGone() {
                return false;
            }
        });
    }

    /**
     * Needs the web view from loadWebFullScreenAd and a computed adSize. For non-special material
     * the height is adSize.y, and the width is adSize.x only when width mode is nonzero; with
     * adSize 1080x1620 and width mode 0, the web view gets MATCH_PARENT by 1620.
     */
    public final void addWebView(ViewGroup relativeLayout, AdData2 adData) {
        int width = RelativeLayout.LayoutParams.MATCH_PARENT;
        int height = RelativeLayout.LayoutParams.MATCH_PARENT;
        AdMaterial adMaterial = adData.getAdMaterial();
        if (!isSpecialType(adMaterial)) {
            if (adMaterial.getWidthMode() != 0) {
                width = getAdSize().x;
            }
            height = getAdSize().y;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        // A view can have only one parent, so the web view is detached first; this empties the old
        // parent of all its children, not just the web view.
        if (webView.getView().getParent() != null) {
            ((ViewGroup) webView.getView().getParent()).removeAllViews();
        }
        relativeLayout.addView(webView.getView(), 0, layoutParams);
    }

    /**
     * True when the material asks for MRAID or a global setting forces it for every ad.
     */
    public final boolean needsMraid(AdData2 adData) {
        return adData.getAdMaterial().isMraid() || SdkConstants.isMraidForced();
    }


    /**
     * Receives the outcome of loadWebFullScreenAd; every error path shown here uses code 1004.
     */
    public interface LoadCallback {

        /**
         * If ad loads failed, call onError.
         */
        void onError(AdError error);

        /**
         * Ad load completed.
         */
        void onLoaded();
    }
}
