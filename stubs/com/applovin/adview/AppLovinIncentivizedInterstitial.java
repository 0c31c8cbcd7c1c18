// Stand-in for com.applovin.adview.AppLovinIncentivizedInterstitial (AppLovin SDK, com.applovin:applovin-sdk, not
// served here): only the members the app's AppLovin adapters call.
// preload asks the stand-in server for the zone; show displays the ad once, plays its video to
// the end, verifies the served reward and hides it, each through the listeners, on the main
// thread.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import standin.adnetwork.AdNetworkClient;
import standin.adnetwork.AppLovinAds;

public class AppLovinIncentivizedInterstitial {
    private final String zoneId;
    private volatile AppLovinAd loadedAd;

    private AppLovinIncentivizedInterstitial(String zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * The sdk argument is ignored in this stub, whereas the SDK ties the ad to that instance.
     */
    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        AppLovinAds.load(zoneId, "rewarded", AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                loadedAd = ad;
                if (listener != null) listener.adReceived(ad);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                loadedAd = null;
                if (listener != null) listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return loadedAd != null;
    }

    public void show(Context context, final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener videoListener, final AppLovinAdDisplayListener displayListener,
                     AppLovinAdClickListener clickListener) {
        final AppLovinAd ad = loadedAd;
        if (ad == null) {
            return;
        }
        loadedAd = null;
        // The context and click listener go unused: display, full playback, reward and hide fire
        // at once on the main thread, where the SDK shows a fullscreen ad and plays the video in
        // real time.
        AdNetworkClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (displayListener != null) displayListener.adDisplayed(ad);
                if (videoListener != null) {
                    videoListener.videoPlaybackBegan(ad);
                    videoListener.videoPlaybackEnded(ad, 100, true);
                }
                if (rewardListener != null) {
                    JSONObject reward = ((AppLovinAds.Ad) ad).content.optJSONObject("reward");
                    Map<String, String> response = new HashMap<>();
                    response.put("currency", reward == null ? "" : reward.optString("type"));
                    response.put("amount", reward == null ? "0" : String.valueOf(reward.optInt("amount")));
                    rewardListener.userRewardVerified(ad, response);
                }
                if (displayListener != null) displayListener.adHidden(ad);
            }
        });
    }
}
