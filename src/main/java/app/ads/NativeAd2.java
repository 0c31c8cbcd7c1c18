/*
 * Native ad loader built on BaseAdLoader. dispatchLoad configures loaderManager and starts a load;
 * on success it keeps the CachedAd and its NativeAdapter. The getters delegate to that adapter and
 * return "" or null while nothing is loaded. prepareAdView needs a prior successful load: it binds
 * the placement and interaction callbacks, registers the views with the adapter, and marks the ad
 * shown.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;

import java.util.List;

import ads.loader.BaseAdLoader;
import app.ads.core.api.AdLoadCallback;
import app.ads.core.api.CachedAd;
import app.ads.model.NativeAdapter;
import app.sdk.ads.adapter.AdLoadCallback2;

/**
 * 原生广告
 */
public class NativeAd2 extends BaseAdLoader {

    /**
     * Stays null until a load delivers a NativeAdapter.
     */
    public NativeAdapter nativeAd;

    public NativeAd2(Context context, String placementId) {
        super(context, placementId, null);
    }

    @Override
    @Nullable
    public CachedAd getCachedAd() {
        return cachedAd;
    }

    public String getTitle() {
        return nativeAd == null ? "" : nativeAd.getTitle();
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.NATIVE;
    }

    public View getAdIconView() {
        return nativeAd == null ? null : nativeAd.getAdIconView();
    }

    /**
     * The params are passed to the adapter unchanged.
     */
    public View getAdMediaView(Object... params) {
        return nativeAd == null ? null : nativeAd.getAdMediaView(params);
    }

    public String getCallToAction() {
        return nativeAd == null ? "" : nativeAd.getCallToAction();
    }

    public String getContent() {
        return nativeAd == null ? "" : nativeAd.getContent();
    }

    public ViewGroup getCustomAdContainer() {
        return nativeAd == null ? null : nativeAd.getCustomAdContainer();
    }

    public String getIconUrl() {
        return nativeAd == null ? "" : nativeAd.getIconUrl();
    }

    public String getPosterUrl() {
        return nativeAd == null ? "" : nativeAd.getPosterUrl();
    }

    public void prepareAdView(View view, List<View> viewList, FrameLayout.LayoutParams iconLp) {
        // Before a successful load, either guard makes this a silent no-op.
        if (nativeAd == null) return;
        CachedAd ad = getCachedAd();
        if (ad == null) return;

        ad.bindPlacement(placementId);
        // The adapter's impression and clicks reach this loader's listener.
        AdLoadCallback2.bindInteraction(nativeAd, getInnerListener());

        // A null or empty click list selects the adapter's overload without a view list.
        if (viewList == null || viewList.isEmpty()) {
            nativeAd.prepare(view, iconLp);
        } else {
            nativeAd.prepare(view, viewList, iconLp);
        }
        // The ad is marked shown only after the adapter has prepared the views.
        ad.markShown();
    }

    @Override
    public void destroy() {
        if (nativeAd == null) return;
        // Only the adapter is destroyed; the nativeAd and cachedAd fields keep their references.
        nativeAd.destroy();
    }

    @Override
    public void dispatchLoad(boolean sync) {
        loaderManager.setAdFormat(getAdFormat());
        loaderManager.setLoadTiming(loadTiming);
        // Each dispatchLoad call replaces the observer, so only the latest call's callbacks reach
        // adListener.
        loaderManager.setObserver(new AdLoadCallback() {
            @Override
            public void onLoaded(CachedAd ad) {
                // If the loaded object is not a NativeAdapter, both fields stay unchanged and the
                // listener gets UN_SUPPORT_TYPE_ERROR instead of a load.
                if (ad.getAdObject() instanceof NativeAdapter) {
                    NativeAd2.this.cachedAd = ad;
                    NativeAd2.this.nativeAd = (NativeAdapter) ad.getAdObject();
                    if (adListener != null) adListener.onAdLoaded(NativeAd2.this);
                } else {
                    if (adListener != null) adListener.onAdFailed(AdError.UN_SUPPORT_TYPE_ERROR);
                }
            }

            @Override
            public void onLoadError(AdError adError) {
                if (adListener != null) adListener.onAdFailed(adError);
            }
        });
        loaderManager.startLoad();
    }
}
