// Stand-in for com.applovin.sdk.AppLovinErrorCodes (AppLovin SDK, com.applovin:applovin-sdk, not
// served here): only the members the app's AppLovin adapters call.
package com.applovin.sdk;

public final class AppLovinErrorCodes {
    public static final int NO_FILL = 204;
    public static final int UNSPECIFIED_ERROR = -1;
    public static final int FETCH_AD_TIMEOUT = -1001;
    public static final int NO_NETWORK = -1009;

    private AppLovinErrorCodes() {
    }
}
