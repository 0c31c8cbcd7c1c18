// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK, com.google.android.gms:play-services-ads, not served
// here): only the members the app's AdMob adapters call.
package com.google.android.gms.ads;

/**
 * No response info here; the SDK's LoadAdError also returns a ResponseInfo from getResponseInfo.
 */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
