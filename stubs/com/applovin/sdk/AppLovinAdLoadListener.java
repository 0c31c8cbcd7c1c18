// Stand-in for com.applovin.sdk.AppLovinAdLoadListener (AppLovin SDK, com.applovin:applovin-sdk, not
// served here): only the members the app's AppLovin adapters call.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
