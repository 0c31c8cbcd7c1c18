/*
 * Listener for rewarded units. Only onLoadFailed is required. An implementer that needs the loader
 * or the reward must override onLoaded and onCompleted, which by default do nothing.
 */
package app.ad.listener;

import ads.loader.BaseAdLoader;

/**
 * Callbacks of a rewarded unit, keyed by unit id. onCompleted is the reward. Only a failed load
 * must be handled; the other events are optional.
 */
public interface RewardAdListener {
    void onLoadFailed(String adUnitId, int code);

    default void onLoaded(String adUnitId, BaseAdLoader adLoader) {
    }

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
