/*
 * A single callback receives every show-side event as an enum value, so one method handles
 * impressions, clicks, closes, completions and impression errors.
 */
package com.brivatix.ads.base;

/**
 * Show-side events of a loaded network ad: the adapters report each one as an AdAction.
 */
public interface IAdListener {

    enum AdAction {
        AD_ACTION_IMPRESSION,
        AD_ACTION_CLICKED,
        AD_ACTION_CLOSED,
        /**
         * The ad ran to its end: the reward of a rewarded format, or a finished video.
         */
        AD_ACTION_COMPLETE,
        AD_ACTION_IMPRESSION_ERROR
    }

    void onAdAction(AdAction action);
}
