/*
 * Keeps two maps from spot id to the listener registered for it, plus one flag for each ad type.
 * The first setter call for a type installs one dispatching listener with the ironSource SDK;
 * every later call only updates the map. Each SDK callback looks up the id it carries and forwards
 * the call to that listener, or drops it when none is registered. The maps and flags are
 * thread-safe, so setter calls may race with SDK callbacks.
 */
package com.brivatix.mediation.helper;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The ironSource SDK holds one demand-only interstitial listener and one demand-only rewarded
 * video listener per process, and each callback names the instance (spot) id it is about. This
 * sets each SDK listener once and hands every callback to the listener that the latest load of
 * that spot id registered, so each adapter hears the results of its own load.
 */
public final class IronSourceListenerRouter {

    /**
     * Concurrent maps, because SDK callbacks may read them while a load on another thread writes.
     * A new put for the same spot id replaces the older listener, and the earlier load then stops
     * hearing callbacks.
     */
    private static final Map<String, ISDemandOnlyInterstitialListener> interstitialListeners = new ConcurrentHashMap<>();
    private static final Map<String, ISDemandOnlyRewardedVideoListener> rewardedListeners = new ConcurrentHashMap<>();
    /**
     * Set to true by the first setter call. compareAndSet lets exactly one caller install the SDK
     * listener, even when two calls race.
     */
    private static final AtomicBoolean interstitialSet = new AtomicBoolean(false);
    private static final AtomicBoolean rewardedSet = new AtomicBoolean(false);

    private IronSourceListenerRouter() {
    }

    public static void setInterstitialListener(String spotId, ISDemandOnlyInterstitialListener listener) {
        // The map is written before the flag check, so the installing call and every later one are
        // routed. For example, a second spot only adds its own entry.
        interstitialListeners.put(spotId, listener);
        // Every call after the first returns here; the installed listener reads the map afresh on
        // each callback.
        if (!interstitialSet.compareAndSet(false, true)) {
            return;
        }
        IronSource.setISDemandOnlyInterstitialListener(new ISDemandOnlyInterstitialListener() {
            @Override
            public void onInterstitialAdReady(String id) {
                // A callback for an id with no registered listener is dropped silently.
                ISDemandOnlyInterstitialListener l = interstitialListeners.get(id);
                if (l != null) l.onInterstitialAdReady(id);
            }

            @Override
            public void onInterstitialAdLoadFailed(String id, IronSourceError error) {
                ISDemandOnlyInterstitialListener l = interstitialListeners.get(id);
                if (l != null) l.onInterstitialAdLoadFailed(id, error);
            }

            @Override
            public void onInterstitialAdOpened(String id) {
                ISDemandOnlyInterstitialListener l = interstitialListeners.get(id);
                if (l != null) l.onInterstitialAdOpened(id);
            }

            @Override
            public void onInterstitialAdClosed(String id) {
                ISDemandOnlyInterstitialListener l = interstitialListeners.get(id);
                if (l != null) l.onInterstitialAdClosed(id);
            }

            @Override
            public void onInterstitialAdShowFailed(String id, IronSourceError error) {
                ISDemandOnlyInterstitialListener l = interstitialListeners.get(id);
                if (l != null) l.onInterstitialAdShowFailed(id, error);
            }

            @Override
            public void onInterstitialAdClicked(String id) {
                ISDemandOnlyInterstitialListener l = interstitialListeners.get(id);
                if (l != null) l.onInterstitialAdClicked(id);
            }
        });
    }

    public static void setRewardedVideoListener(String spotId, ISDemandOnlyRewardedVideoListener listener) {
        // Same order as the interstitial setter: register the listener first, then install the SDK
        // listener only once.
        rewardedListeners.put(spotId, listener);
        if (!rewardedSet.compareAndSet(false, true)) {
            return;
        }
        // Dispatches every rewarded callback by the id it carries, the reward included, which
        // arrives as its own callback separate from the close.
        IronSource.setISDemandOnlyRewardedVideoListener(new ISDemandOnlyRewardedVideoListener() {
            @Override
            public void onRewardedVideoAdLoadSuccess(String id) {
                ISDemandOnlyRewardedVideoListener l = rewardedListeners.get(id);
                if (l != null) l.onRewardedVideoAdLoadSuccess(id);
            }

            @Override
            public void onRewardedVideoAdLoadFailed(String id, IronSourceError error) {
                ISDemandOnlyRewardedVideoListener l = rewardedListeners.get(id);
                if (l != null) l.onRewardedVideoAdLoadFailed(id, error);
            }

            @Override
            public void onRewardedVideoAdOpened(String id) {
                ISDemandOnlyRewardedVideoListener l = rewardedListeners.get(id);
                if (l != null) l.onRewardedVideoAdOpened(id);
            }

            @Override
            public void onRewardedVideoAdClosed(String id) {
                ISDemandOnlyRewardedVideoListener l = rewardedListeners.get(id);
                if (l != null) l.onRewardedVideoAdClosed(id);
            }

            @Override
            public void onRewardedVideoAdShowFailed(String id, IronSourceError error) {
                ISDemandOnlyRewardedVideoListener l = rewardedListeners.get(id);
                if (l != null) l.onRewardedVideoAdShowFailed(id, error);
            }

            @Override
            public void onRewardedVideoAdClicked(String id) {
                ISDemandOnlyRewardedVideoListener l = rewardedListeners.get(id);
                if (l != null) l.onRewardedVideoAdClicked(id);
            }

            @Override
            public void onRewardedVideoAdRewarded(String id) {
                // The reward goes to the listener registered for the same spot id as the load, so
                // each adapter hears only its own reward.
                ISDemandOnlyRewardedVideoListener l = rewardedListeners.get(id);
                if (l != null) l.onRewardedVideoAdRewarded(id);
            }
        });
    }
}
