/*
 * Keeps the prepared view in adapter. isAdReady needs this view together with loaded ad data and
 * ad content, and the view is cleared at each new load and after a show. Failures while preparing
 * go through onError, which logs them and tells the listener onAdError. Failures at show time go
 * straight to the listener as onAdLoadError. Set the listener before loading, because the view is
 * bound to whichever listener is current when the load succeeds.
 */
package app.ads.fullscreen.base;

import android.content.ActivityNotFoundException;
import android.content.Context;

import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;
import com.brivatix.mads.FullScreenActivity;

import ad.AdData2;
import ads.fullscreen.BaseFullScreenView;
import ads.fullscreen.FullScreenFactoryNative;
import ads.fullscreen.FullScreenListener;
import ads.fullscreen.WebFullScreenView;
import app.ads.AdItem;
import app.ads.display.base.BaseAdLoader;
import app.log.Logger;

/**
 * Base of the own-ad rewarded loaders, the rewarded sibling of InterstitialLoader: once the base
 * load has picked the ad, the full-screen view for the item's ad type is bound in the rewarded
 * format and the listener hears onAdLoad (or onAdError); show() opens FullScreenActivity, which
 * reports show, the reward (onAdComplete once its countdown ends, or a video's reward time is
 * played) and close. A failed show is reported as onAdLoadError, as InterstitialLoader does.
 */
public abstract class BaseRewardedLoader extends BaseAdLoader {
    private static final String TAG = "Mads.RewardedLoader";

    protected FullScreenListener listener;
    protected BaseFullScreenView adapter;

    public BaseRewardedLoader(Context context, AdItem adItem) {
        super(context, adItem);
    }

    public void setListener(FullScreenListener listener) {
        this.listener = listener;
    }

    public AdData2 getAdData() {
        return adData;
    }

    public boolean isAdReady() {
        return adapter != null && adData != null && adData.isLoaded() && adData.getAdContent() != null;
    }

    @Override
    public void load() {
        // The previous view is dropped first, so isAdReady is false while the new load runs.
        adapter = null;
        super.load();
    }

    @Override
    public void onAdLoaded() {
        // The view type comes from the item's ad type; a type the factory does not know gives no
        // view, and the load ends as UN_SUPPORT_TYPE_ERROR.
        BaseFullScreenView view = FullScreenFactoryNative.getInstance().createFullScreen(getAdItem().getAdType());
        if (view == null) {
            onError(AdError.UN_SUPPORT_TYPE_ERROR);
            return;
        }
        if (adData.getAdContent() == null) {
            onError(new AdError(1001, "No Ad return"));
            return;
        }
        // Binding comes before the web load, so the view already has its data and listener when it
        // becomes the adapter.
        view.bind(adData, listener);
        view.setAdFormat(AdFormat.REWARDED_AD);
        // A web view becomes the adapter only after its own load reports success; any other view
        // is ready at once.
        if (view instanceof WebFullScreenView) {
            ((WebFullScreenView) view).loadWebFullScreenAd(getContext(), new WebFullScreenView.LoadCallback() {
                @Override
                public void onLoaded() {
                    adapter = view;
                    notifyLoaded();
                }

                @Override
                public void onError(AdError error) {
                    // Qualified so that the loader's onError, which also notifies the listener,
                    // runs instead of this callback's own method.
                    BaseRewardedLoader.this.onError(error);
                }
            });
        } else {
            adapter = view;
            notifyLoaded();
        }
    }

    private void notifyLoaded() {
        Logger.info(TAG, "Rewarded ad loaded.");
        if (listener != null) {
            listener.onAdLoad();
        }
    }

    @Override
    public void onError(AdError error) {
        super.onError(error);
        if (listener != null) {
            listener.onAdError(error);
        }
    }

    public void show() {
        AdError error = null;
        // The checks run in this order, so a destroyed loader reports 2001 even when no ad was
        // loaded, and a missing ad is reported before expiry.
        if (context == null) {
            error = new AdError(2001, "loader destroyed");
        } else if (!isAdReady()) {
            error = new AdError(1001, "No ad to show!");
        } else if (isExpired()) {
            error = AdError.AD_EXPIRED;
        } else {
            try {
                // The prepared view is handed to FullScreenActivity, which reports show, reward
                // and close through the listener bound at load time.
                FullScreenActivity.start(context, adapter);
                // A view is shown once.
                adapter = null;
                return;
            } catch (ActivityNotFoundException e) {
                error = new AdError(2001, "Activity not found - did you declare it in AndroidManifest.xml?");
            } catch (Exception e) {
                error = new AdError(2001, e.getMessage());
            }
        }
        Logger.warn(TAG, "#show " + error.getErrorMessage());
        if (listener != null) {
            listener.onAdLoadError(error);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // With the listener cleared, a web load that finishes after destroy notifies no one.
        adapter = null;
        listener = null;
    }
}
