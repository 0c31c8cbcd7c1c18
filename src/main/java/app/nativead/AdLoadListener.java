package app.nativead;

import com.brivatix.ads.AdError;

import ad.AdData2;

/**
 * Receives the outcome of a NativeAdLoader load, either an error or the loaded data.
 */
public interface AdLoadListener {
    /**
     * Call this method if fail to load ad.
     */
    void onAdError(final AdError errorInfo);

    /**
     * Call this method when ad data loaded successfully
     */
    void onAdLoaded(final AdData2 adData);
}
