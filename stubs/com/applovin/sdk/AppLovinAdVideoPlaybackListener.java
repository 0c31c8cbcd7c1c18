// Stand-in for com.applovin.sdk.AppLovinAdVideoPlaybackListener (AppLovin SDK, com.applovin:applovin-sdk, not
// served here): only the members the app's AppLovin adapters call.
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
    void videoPlaybackBegan(AppLovinAd ad);

    void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched);
}
