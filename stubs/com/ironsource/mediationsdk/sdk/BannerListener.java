// Stand-in for com.ironsource.mediationsdk.sdk.BannerListener (ironSource SDK, com.ironsource.sdk:mediationsdk, not
// served here): only the members the app's ironSource adapters call.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface BannerListener {
    void onBannerAdLoaded();

    void onBannerAdLoadFailed(IronSourceError error);

    void onBannerAdClicked();

    void onBannerAdScreenPresented();

    void onBannerAdScreenDismissed();

    void onBannerAdLeftApplication();
}
