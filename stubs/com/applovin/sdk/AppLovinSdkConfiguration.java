// Stand-in for com.applovin.sdk.AppLovinSdkConfiguration (AppLovin SDK, com.applovin:applovin-sdk, not
// served here): only the members the app's AppLovin adapters call.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
    String getCountryCode();
}
