/*
 * Show-time events; AdLoadCallback2.bindInteraction maps network AdActions onto these calls.
 */
package app.sdk.ads.listener;

import com.brivatix.ads.AdError;

/**
 * Show events of an SDK ad object. onAdCompleted is the reward of a rewarded ad.
 */
public interface AdInteractionListener {
    void onAdClicked();

    void onAdClosed(boolean isUserClickedClose);

    void onAdCompleted();

    void onAdImpression();

    void onAdImpressionError(AdError adError);
}
