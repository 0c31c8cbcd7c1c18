/*
 * Lists the ad shapes the SDK tells apart, from native to rewarded interstitial.
 */
package com.brivatix.ads;

/**
 * Ad formats of the in-house ad SDK.
 */
public enum AdFormat {
    NATIVE,
    BANNER,
    INTERSTITIAL,
    REWARDED_AD,
    REWARDED_INTERSTITIAL
}
