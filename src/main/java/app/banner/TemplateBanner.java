package app.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.brivatix.ads.AdError;
import com.brivatix.mads.banner.BannerContainer;

import ad.AdData2;
import ad.track.TrackUrlBuilder;
import ads.callback.AdListener2;
import ads.config.SdkConstants;
import app.ads.AdConfig;
import app.log.Logger;
import app.webview.AdWebView;
import app.webview.WebViewFactory;
import core.util.Density;

/**
 * Banner of a web own ad (type 3): the material's tag (a page URL or inline HTML) in an ad web view
 * of the configured size. Once the page has loaded, each navigation is the ad click.
 */
public class TemplateBanner extends AbsBaseBanner {

    public AdWebView webView;
    public boolean pageLoaded;

    @Override
    public void loadBanner(Context context, AdConfig adConfig, BannerContainer adContainer, AdData2 adData, final AdListener2 listener) {
        Logger.debug("Banner.Template", "#loadBanner");
        bind(adData, listener);
        final String jsTag = adData == null || adData.getCreativeData() == null ? null : adData.getCreativeData().getJsTag();
        if (TextUtils.isEmpty(jsTag)) {
            listener.onAdError(new AdError(1004, "No JsTag Data"));
            return;
        }
        try {
            webView = WebViewFactory.create(context, adData.getCreativeData().isMraid()
                    || SdkConstants.isMraidForced() || !URLUtil.isNetworkUrl(jsTag));
        } catch (Throwable e) {
            listener.onAdError(new AdError(1004, "Create WebView failed : " + e));
            return;
        }
        adContainer.removeAllViews();
        adContainer.addView(webView.getView(), new FrameLayout.LayoutParams(
                Density.dpToPx(adConfig.getWidth(), context), Density.dpToPx(adConfig.getHeight(), context)));
        pageLoaded = false;
        webView.load(URLUtil.isNetworkUrl(jsTag) ? jsTag : TrackUrlBuilder.build(jsTag), new AdWebView.Callback() {
            @Override
            public void onPageLoaded(WebView view, String url) {
                if (!pageLoaded) {
                    pageLoaded = true;
                    listener.onAdViewReady(view);
                }
            }

            @Override
            public void onError(int errorCode, String description, String failingUrl) {
                if (!pageLoaded) {
                    listener.onAdError(new AdError(1004, "onReceivedError : " + description + " failingUrl :  " + failingUrl));
                }
            }

            @Override
            public boolean shouldOverrideUrl(View view, String url) {
                if (!pageLoaded) {
                    return false;
                }
                triggerWebAction(view.getContext(), url);
                listener.onAdClicked();
                return true;
            }

            @Override
            public void onClosed(int closeType) {
            }

            @Override
            public boolean onRenderGone() {
                return false;
            }
        });
    }

    @Override
    public void release() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
