// Stand-in for com.applovin.adview.AppLovinInterstitialAd (AppLovin SDK, com.applovin:applovin-sdk, not
// served here): only the members the app's AppLovin adapters call.
// The dialog shows a loaded ad: it is displayed, its video plays to the end, and it is hidden,
// each through the listeners set on it, on the main thread.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import standin.adnetwork.AdNetworkClient;

public final class AppLovinInterstitialAd {

    private AppLovinInterstitialAd() {
    }

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            private AppLovinAdDisplayListener displayListener;
            private AppLovinAdVideoPlaybackListener videoListener;

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                displayListener = listener;
            }

            // Empty body: the click listener is dropped, so this dialog never reports a click,
            // unlike the SDK, which calls adClicked when the ad is tapped.
            @Override
            public void setAdClickListener(AppLovinAdClickListener listener) {
            }

            @Override
            public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
                videoListener = listener;
            }

            @Override
            public void showAndRender(final AppLovinAd ad) {
                AdNetworkClient.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (displayListener != null) displayListener.adDisplayed(ad);
                        if (videoListener != null) {
                            videoListener.videoPlaybackBegan(ad);
                            videoListener.videoPlaybackEnded(ad, 100, true);
                        }
                        if (displayListener != null) displayListener.adHidden(ad);
                    }
                });
            }
        };
    }
}
