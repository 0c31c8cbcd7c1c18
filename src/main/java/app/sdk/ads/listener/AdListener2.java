/*
 * Load outcome callback: the loaded BaseAdLoader on success, an AdError on failure.
 */
package app.sdk.ads.listener;

import com.brivatix.ads.AdError;

import ads.loader.BaseAdLoader;

/**
 * Load result of an SDK ad object.
 */
public interface AdListener2 {
    void onAdFailed(AdError adError);

    void onAdLoaded(BaseAdLoader ad);
}
