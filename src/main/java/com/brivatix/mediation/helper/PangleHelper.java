/*
 * Starts the Pangle SDK once for the whole process and passes its single answer to every caller
 * waiting on it. initialize queues the caller's listener in the shared static list. It then
 * answers at once if the SDK is already started, fails at once if the manifest has no app key, or
 * hands the app id and a consent flag to PAGSdk.init, whose callback notifies the queue later.
 * Each notify copies the queue, empties it and calls every copied listener, so a listener hears
 * one outcome per queuing.
 */
package com.brivatix.mediation.helper;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import app.ads.AdLog;
import app.ads.ManifestUtils;
import app.config.SdkConfig;
import app.sdk.ads.adapter.InitListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Pangle: starts the SDK with the app id of meta-data com.brivatix.key.Pangle, passing consent,
 * and tells each waiting listener once.
 */
public class PangleHelper {

    private static final String TAG = "PangleHelper";

    /**
     * Listeners waiting for the current start attempt; every notify empties it, so no listener is
     * called twice for one queuing.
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

    public static void notifyInitFailed(String msg) {
        ArrayList<InitListener> copyList = new ArrayList<>(listeners);
        listeners.clear();
        for (InitListener l : copyList) {
            l.onInitFailed(msg);
        }
    }

    public static void initialize(Context context, InitListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        // Either the volatile flag or the SDK's own state short-cuts a repeat start; setting the
        // flag here lets later calls skip asking the SDK.
        if (initialized || PAGSdk.isInitSuccess()) {
            initialized = true;
            notifyInitFinished();
            return;
        }
        String appId = ManifestUtils.getAppKey(context, "Pangle");
        if (TextUtils.isEmpty(appId)) {
            notifyInitFailed("No Pangle Key configured in your AndroidManifest.xml");
            return;
        }
        AdLog.debug(TAG, "#initialize appId = " + appId);
        // Consent is passed as 1 when SdkConfig reports ready and as 0 otherwise.
        PAGConfig config = new PAGConfig.Builder()
                .appId(appId)
                .setGDPRConsent(SdkConfig.isReady() ? 1 : 0)
                .build();
        PAGSdk.init(context, config, new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
                initialized = true;
                notifyInitFinished();
                AdLog.info(TAG, "initialize finish");
            }

            @Override
            public void fail(int code, String msg) {
                AdLog.warn(TAG, "initialize fail: " + code + " " + msg);
                // initialized stays false on failure, so a later initialize call tries the SDK
                // again.
                notifyInitFailed(msg);
            }
        });
    }
}
