/*
 * Starts the Google Mobile Ads SDK and passes its outcome to waiting InitListener callbacks.
 * initialize queues the listener and checks that the manifest carries an application ID. When the
 * initialized flag is already set, it reports success at once; otherwise it starts MobileAds and
 * reports from the completion callback. Each notify method copies and then clears the shared
 * listener list, so every queued listener hears one result and is then dropped.
 */
package com.brivatix.mediation.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;

import app.ads.ManifestUtils;
import app.ads.TopActivityProvider;
import app.ads.AdLog;
import app.sdk.ads.adapter.InitListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 初始化
 */
public class AdMobHelper {

    private static final String TAG = "AdMobHelper";

    /**
     * These are the listeners waiting for the next outcome. The copy-on-write list lets one thread
     * register listeners while another iterates over them.
     */
    public static final List<InitListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * This flag is set only in the MobileAds completion callback. It is volatile so that a call on
     * another thread sees it and takes the early-finish path.
     */
    public static volatile boolean initialized = false;

    /**
     * Logs the completion line and then one line for each adapter class name key. An empty status
     * map logs only the completion line.
     */
    public static void logAdapterStatus(InitializationStatus initializationStatus) {
        AdLog.info(TAG, "#initialize finished");
        if (!initializationStatus.getAdapterStatusMap().isEmpty()) {
            for (Object o : initializationStatus.getAdapterStatusMap().keySet()) {
                String adapterClass = (String) o;
                AdLog.info(TAG, "#initialized key:" + adapterClass);
            }
        }
    }

    /**
     * Iterating over a snapshot means listeners added from inside a callback are not invoked in
     * this round. Each snapshot entry gets onInitFailed.
     */
    public static void notifyInitFailed(String msg) {
        ArrayList<InitListener> copyList = new ArrayList<>(listeners);
        listeners.clear();
        for (InitListener l : copyList) {
            l.onInitFailed(msg);
        }
    }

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

    /**
     * The listener is queued before any check, so it also hears about a missing key. On that path
     * the failure is reported first, and then an IllegalArgumentException still reaches the
     * caller.
     */
    public static void initialize(Context context, InitListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }

        String appKey = ManifestUtils.getMetaData(context, "com.google.android.gms.ads.APPLICATION_ID");
        if (TextUtils.isEmpty(appKey)) {
            notifyInitFailed("No AdMob Key configured in your AndroidManifest.xml");
            throw new IllegalArgumentException("No AdMob Key configured in your AndroidManifest.xml");
        }

        // Pending listeners, including this one, are told the SDK is finished synchronously on the
        // calling thread, and the SDK is not started again.
        if (initialized) {
            // 已初始化
            notifyInitFinished();
            return;
        }

        Activity mCurrentActivity = TopActivityProvider.getInstance().getTopActivity();
        AdLog.debug(TAG, "#initialize , appKey:" + appKey);
        // The top activity is preferred as the init context. When no activity is tracked, the
        // given context is used instead.
        MobileAds.initialize(mCurrentActivity != null ? mCurrentActivity : context, initializationStatus -> {
            List<String> testDeviceIds = Arrays.asList("6DDA44C115CDC70319DDECF7060BAC54");
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);
            // The flag is set before notifying, so a listener that calls initialize again takes
            // the early-finish path.
            initialized = true;
            notifyInitFinished();
            logAdapterStatus(initializationStatus);
        });
    }

    /**
     * Returns a fixed version string.
     */
    public static String getVersion() {
        return "20.2.0.4";
    }
}
