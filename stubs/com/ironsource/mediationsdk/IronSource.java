// Stand-in for com.ironsource.mediationsdk.IronSource (ironSource SDK, com.ironsource.sdk:mediationsdk, not
// served here): only the members the app's ironSource adapters call.
// Demand-only interstitial and rewarded loads, and banner loads, ask the stand-in server for the
// instance id: a filled one becomes ready (ready state is per instance id), any other fails with
// the no-fill error 606, an unreachable server with 520. A show of a ready instance opens it,
// reports the reward for rewarded video, and closes it; each through the SDK's listeners on the
// main thread. Loads before the matching init fail with 508.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.adnetwork.AdNetworkClient;

public final class IronSource {

    public enum AD_UNIT {
        REWARDED_VIDEO,
        INTERSTITIAL,
        OFFERWALL,
        BANNER
    }

    private static final Set<AD_UNIT> demandOnlyUnits = Collections.newSetFromMap(new ConcurrentHashMap<AD_UNIT, Boolean>());
    private static final Set<AD_UNIT> mediationUnits = Collections.newSetFromMap(new ConcurrentHashMap<AD_UNIT, Boolean>());
    private static final Set<String> readyInterstitials = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private static final Set<String> availableRewardedVideos = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private static volatile ISDemandOnlyInterstitialListener interstitialListener;
    private static volatile ISDemandOnlyRewardedVideoListener rewardedVideoListener;
    /**
     * Set by setUserId but read nowhere here, like consent below: no load or show in this stub
     * passes either value on.
     */
    private static volatile String userId;
    private static volatile boolean consent;
    private static volatile Activity resumedActivity;

    private IronSource() {
    }

    /**
     * The device's advertising id; the stand-in has no Play services, so none.
     */
    public static String getAdvertiserId(Context context) {
        return null;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setConsent(boolean value) {
        consent = value;
    }

    public static void initISDemandOnly(Context context, String appKey, AD_UNIT... units) {
        if (appKey != null && !appKey.isEmpty()) {
            // Any non-empty key enables the units at once; the key is not checked with a server
            // and no init callback follows.
            demandOnlyUnits.addAll(Arrays.asList(units));
        }
    }

    public static void init(Activity activity, String appKey, AD_UNIT... units) {
        if (appKey != null && !appKey.isEmpty()) {
            mediationUnits.addAll(Arrays.asList(units));
        }
    }

    public static void onResume(Activity activity) {
        resumedActivity = activity;
    }

    public static void onPause(Activity activity) {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return readyInterstitials.contains(instanceId);
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return availableRewardedVideos.contains(instanceId);
    }

    public static void loadISDemandOnlyInterstitial(Activity activity, final String instanceId) {
        if (!demandOnlyUnits.contains(AD_UNIT.INTERSTITIAL)) {
            failLater(new Runnable() {
                @Override
                public void run() {
                    ISDemandOnlyInterstitialListener l = interstitialListener;
                    if (l != null) l.onInterstitialAdLoadFailed(instanceId, notInitialized());
                }
            });
            return;
        }
        AdNetworkClient.request("ironsource", "interstitial", instanceId, null, new AdNetworkClient.Answer() {
            @Override
            public void onFill(JSONObject ad) {
                readyInterstitials.add(instanceId);
                ISDemandOnlyInterstitialListener l = interstitialListener;
                if (l != null) l.onInterstitialAdReady(instanceId);
            }

            @Override
            public void onNoFill() {
                ISDemandOnlyInterstitialListener l = interstitialListener;
                if (l != null) l.onInterstitialAdLoadFailed(instanceId, noFill());
            }

            @Override
            public void onError(String message) {
                ISDemandOnlyInterstitialListener l = interstitialListener;
                if (l != null) l.onInterstitialAdLoadFailed(instanceId, noConnection());
            }
        });
    }

    public static void showISDemandOnlyInterstitial(final String instanceId) {
        AdNetworkClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyInterstitialListener l = interstitialListener;
                if (!readyInterstitials.remove(instanceId)) {
                    if (l != null) l.onInterstitialAdShowFailed(instanceId, new IronSourceError(509, "Show Fail: No ads to show"));
                    return;
                }
                if (l != null) {
                    // Opened and closed fire back to back with no ad screen between them, whereas
                    // ironSource reports the close only when the user dismisses the ad.
                    l.onInterstitialAdOpened(instanceId);
                    l.onInterstitialAdClosed(instanceId);
                }
            }
        });
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, final String instanceId) {
        if (!demandOnlyUnits.contains(AD_UNIT.REWARDED_VIDEO)) {
            failLater(new Runnable() {
                @Override
                public void run() {
                    ISDemandOnlyRewardedVideoListener l = rewardedVideoListener;
                    if (l != null) l.onRewardedVideoAdLoadFailed(instanceId, notInitialized());
                }
            });
            return;
        }
        AdNetworkClient.request("ironsource", "rewarded", instanceId, null, new AdNetworkClient.Answer() {
            @Override
            public void onFill(JSONObject ad) {
                availableRewardedVideos.add(instanceId);
                ISDemandOnlyRewardedVideoListener l = rewardedVideoListener;
                if (l != null) l.onRewardedVideoAdLoadSuccess(instanceId);
            }

            @Override
            public void onNoFill() {
                ISDemandOnlyRewardedVideoListener l = rewardedVideoListener;
                if (l != null) l.onRewardedVideoAdLoadFailed(instanceId, noFill());
            }

            @Override
            public void onError(String message) {
                ISDemandOnlyRewardedVideoListener l = rewardedVideoListener;
                if (l != null) l.onRewardedVideoAdLoadFailed(instanceId, noConnection());
            }
        });
    }

    public static void showISDemandOnlyRewardedVideo(final String instanceId) {
        AdNetworkClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyRewardedVideoListener l = rewardedVideoListener;
                if (!availableRewardedVideos.remove(instanceId)) {
                    if (l != null) l.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(509, "Show Fail: No ads to show"));
                    return;
                }
                if (l != null) {
                    // Opened, rewarded and closed fire together in one main-thread task; no video
                    // plays in between, unlike ironSource.
                    l.onRewardedVideoAdOpened(instanceId);
                    l.onRewardedVideoAdRewarded(instanceId);
                    l.onRewardedVideoAdClosed(instanceId);
                }
            }
        });
    }

    /**
     * Null without an activity, as the SDK logs and returns.
     */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        if (activity == null) {
            return null;
        }
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(final IronSourceBannerLayout banner, String placementName) {
        if (!mediationUnits.contains(AD_UNIT.BANNER)) {
            failLater(new Runnable() {
                @Override
                public void run() {
                    BannerListener l = banner.getBannerListener();
                    if (l != null) l.onBannerAdLoadFailed(notInitialized());
                }
            });
            return;
        }
        AdNetworkClient.request("ironsource", "banner", placementName, null, new AdNetworkClient.Answer() {
            @Override
            public void onFill(JSONObject ad) {
                banner.showAd(ad.optString("title"));
                banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerListener l = banner.getBannerListener();
                        if (l != null) {
                            l.onBannerAdClicked();
                            l.onBannerAdScreenPresented();
                        }
                    }
                });
                BannerListener l = banner.getBannerListener();
                if (l != null) l.onBannerAdLoaded();
            }

            @Override
            public void onNoFill() {
                BannerListener l = banner.getBannerListener();
                if (l != null) l.onBannerAdLoadFailed(noFill());
            }

            @Override
            public void onError(String message) {
                BannerListener l = banner.getBannerListener();
                if (l != null) l.onBannerAdLoadFailed(noConnection());
            }
        });
    }

    private static void failLater(Runnable runnable) {
        AdNetworkClient.runOnMain(runnable);
    }

    private static IronSourceError noFill() {
        return new IronSourceError(606, "Load Fail: No Fill");
    }

    private static IronSourceError noConnection() {
        return new IronSourceError(520, "No internet connection");
    }

    private static IronSourceError notInitialized() {
        return new IronSourceError(508, "Init failure: the ad unit was not initialized in this mode");
    }
}
