/*
 * Listener for interstitial units. Implementers must handle onLoadFailed and onLoaded; the other
 * five callbacks do nothing by default.
 */
package app.ad.listener;

import ads.loader.BaseAdLoader;

/**
 * Callbacks of an interstitial unit, keyed by unit id. Only load results must be handled; the
 * other events are optional.
 */
public interface InterstitialAdListener {
    void onLoadFailed(String adUnitId, int code);

    void onLoaded(String adUnitId, BaseAdLoader adLoader);

    default void onCompleted(String adUnitId) {
    }

    default void onInterrupt(String adUnitId) {
    }

    default void onAdClosed(String adUnitId) {
    }

    default void onAdShown(String adUnitId) {
    }

    default void onAdClicked(String adUnitId) {
    }
}
