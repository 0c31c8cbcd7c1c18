/*
 * Starts the AppLovin SDK and reports completion to queued InitListener callbacks. initialize
 * queues the listener and reports finished immediately if the local flag is set or the SDK already
 * reports itself enabled. Otherwise it applies user consent and starts the SDK; the SDK callback
 * sets the flag and notifies.
 */
package com.brivatix.mediation.helper;

import android.content.Context;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;

import app.ads.AdLog;
import app.sdk.ads.adapter.InitListener;
import app.config.SdkConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * AppLovin
 */
public class AppLovinHelper {

    /**
     * These are the listeners awaiting the next finish notification. notifyInitFinished snapshots
     * them, clears the list, and then calls each one.
     */
    public static final List<InitListener> listeners = new CopyOnWriteArrayList<>();
    public static volatile boolean initialized = false;

    public static void notifyInitFinished() {
        ArrayList<InitListener> copyList = new ArrayList<>(listeners);
        listeners.clear();
        for (InitListener l : copyList) {
            l.onInitFinished();
        }
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, InitListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }

        // Checking isEnabled covers an SDK that reports itself enabled even though this helper
        // never set its own flag.
        if (initialized || AppLovinSdk.getInstance(context).isEnabled()) {
            notifyInitFinished();
            return;
        }
        AdLog.debug("AppLovinHelper", "#initialize");
        // Consent follows SdkConfig.isReady() and is set, before the SDK starts, on every call
        // that starts init.
        AppLovinPrivacySettings.setHasUserConsent(SdkConfig.isReady(), context);
        // This path never reports failure: listeners only receive onInitFinished, and only from
        // this callback.
        AppLovinSdk.getInstance(context).initializeSdk(s -> {
            initialized = true;
            notifyInitFinished();
            AdLog.info("AppLovinHelper", "initialize finish");
        });
    }

    /**
     * Returns a fixed version string.
     */
    public static String getVersion() {
        return "10.3.3.4";
    }
}
