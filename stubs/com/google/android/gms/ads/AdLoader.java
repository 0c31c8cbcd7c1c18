// Stand-in for com.google.android.gms.ads.AdLoader (Google Mobile Ads SDK, not served here): only
// the members the app's AdMob native adapter calls. loadAd asks the stand-in server for the unit
// and hands a filled native ad to the OnNativeAdLoadedListener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import org.json.JSONObject;

import standin.adnetwork.AdNetworkClient;
import standin.adnetwork.GmaAds;
import standin.adnetwork.StandInNativeAd;

public class AdLoader {
    private final String adUnitId;
    private final AdListener adListener;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.adListener = builder.adListener;
        this.nativeListener = builder.nativeListener;
    }

    /**
     * The request is ignored, so its network extras never reach the load; the SDK sends the
     * request's targeting with it.
     */
    public void loadAd(AdRequest request) {
        AdNetworkClient.request("admob", "native", adUnitId, null, new AdNetworkClient.Answer() {
            @Override
            public void onFill(JSONObject ad) {
                if (nativeListener != null) {
                    nativeListener.onNativeAdLoaded(new StandInNativeAd(ad, adListener));
                }
            }

            @Override
            public void onNoFill() {
                if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", GmaAds.DOMAIN));
            }

            @Override
            public void onError(String message) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "Network error: " + message, GmaAds.DOMAIN));
                }
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private AdListener adListener;
        private NativeAd.OnNativeAdLoadedListener nativeListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * The options are dropped here, so image and aspect-ratio settings have no effect; the SDK
         * applies them to the loaded native ad.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
