/*
 * Starts the Mintegral SDK from a manifest value of the form appKey_pubId and reports the outcome
 * to queued InitListener callbacks. initialize queues the listener and answers at once when
 * already initialized or when the context is null. Otherwise it runs initSdk on the main thread,
 * either directly or through a UI task. initSdk parses the key, sets consent and starts the SDK.
 * On success the SDK listener sets the initialized flag and then notifies; on failure it notifies
 * without setting the flag, so a later call tries again.
 */
package com.brivatix.mediation.helper;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

import app.ads.ManifestUtils;
import app.ads.AdLog;
import app.ads.Task2;
import app.ads.TaskExecutor;
import app.sdk.ads.adapter.InitListener;
import app.config.SdkConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * MIntegral
 */
public class MintegralHelper {

    /**
     * These are the listeners awaiting the next outcome. Each notify method snapshots them, clears
     * the list, and then calls every snapshot entry.
     */
    public static final List<InitListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * This flag is written only through setInitialized on SDK success. It is volatile so that the
     * check in initialize sees the value across threads.
     */
    public static volatile boolean initialized = false;

    /**
     * This wrapper is used by both the direct path and the UI-task path of initialize.
     */
    public static void runInitSdk(Context c) {
        initSdk(c);
    }

    /**
     * Stores the flag and returns the argument unchanged.
     */
    public static boolean setInitialized(boolean initialized) {
        MintegralHelper.initialized = initialized;
        return initialized;
    }

    public static void reportInitFinished() {
        notifyFinishedListeners();
    }

    public static void reportInitFailed(String msg) {
        notifyFailedListeners(msg);
    }

    /**
     * Converts dp to pixels with the system display density, adding 0.5 before truncating so
     * positive values round. With density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, which is 28 px.
     */
    public static int dip2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    /**
     * An empty manifest value throws IllegalArgumentException, which passes out of initSdk and
     * initialize without being caught. Otherwise the value is split on underscores and must give
     * exactly two parts. abc_123 yields abc and 123, while a_b_c gives three parts and abc_ gives
     * one, because split drops trailing empty strings. Any wrong count logs an error and returns
     * an empty array.
     */
    public static String[] loadAppKeyAndId(Context c) {
        String info = ManifestUtils.getAppKey(c, "Mintegral");
        if (TextUtils.isEmpty(info)) {
            throw new IllegalArgumentException("No MIntegral Key configured in your AndroidManifest.xml");
        }

        String[] keySet = info.split("_");
        if (keySet.length != 2) {
            Log.e("MintegralHelper", "Init MIntegral sdk find MIntegral pubId error, please check <meta-data com.brivatix.key.Mintegral> in Manifest");
            keySet = new String[0];
        }
        return keySet;
    }

    public static void initSdk(Context c) {
        String[] keySet = loadAppKeyAndId(c);
        // The empty array from loadAppKeyAndId arrives here, and all pending listeners are failed
        // instead of starting the SDK.
        if (keySet.length != 2) {
            AdLog.warn("MintegralHelper", "initializeMIntegralAds return: fetch app key and id fail!");
            notifyFailedListeners("initializeMIntegralAds return: fetch app key and id fail!");
            return;
        }

        AdLog.warn("MintegralHelper", "initialize ...");
        // This start time is used for the duration logged on success.
        final long startTime = System.currentTimeMillis();

        String appKey = keySet[0];
        String pubId = keySet[1];
        AdLog.debug("MintegralHelper", "appId = " + pubId + "  appKey = " + appKey);

        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        // The configuration map takes pubId first and appKey second, which is the reverse of their
        // order in the manifest value.
        Map<String, String> map = sdk.getMBConfigurationMap(pubId, appKey);
        // 1 用户同意，0 不同意
        int recording = SdkConfig.isReady() ? 1 : 0;
        sdk.setConsentStatus(c, recording); //确定收集数据权限
        sdk.init(map, c, new SDKInitStatusListener() {
            @Override
            public void onInitFail(String errorMsg) {
                // A failure leaves initialized false, so the next initialize call runs initSdk
                // again.
                AdLog.warn("MintegralHelper", "initialize fail:" + errorMsg);
                reportInitFailed(errorMsg);
            }

            @Override
            public void onInitSuccess() {
                AdLog.info("MintegralHelper", "initialize success \uff0cduration: " + (System.currentTimeMillis() - startTime));
                // The flag is set before notifying, so a listener that calls initialize again
                // takes the already-initialized path.
                setInitialized(true);
                reportInitFinished();
            }
        });
    }

    /**
     * Notifies from a snapshot, so listeners added during a callback wait for the next outcome.
     */
    public static void notifyFailedListeners(String msg) {
        ArrayList<InitListener> copyList = new ArrayList<>(listeners);
        listeners.clear();
        for (InitListener l : copyList) {
            l.onInitFailed(msg);
        }
    }

    public static void notifyFinishedListeners() {
        ArrayList<InitListener> copyList = new ArrayList<>(listeners);
        listeners.clear();
        for (InitListener l : copyList) {
            l.onInitFinished();
        }
    }

    public static void initialize(Context c) {
        initialize(c, null);
    }

    public static void initialize(final Context context, InitListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }

        // Pending listeners, including this one, are told the SDK is finished synchronously on the
        // calling thread.
        if (initialized) {
            notifyFinishedListeners();
            return;
        }
        // A null context fails the queued listeners instead of throwing.
        if (context == null) {
            AdLog.warn("MintegralHelper", "initialize MIntegralAds return: context is null");
            notifyFailedListeners("initialize MIntegralAds return: context is null");
            return;
        }

        // On the main thread init runs directly; elsewhere it is submitted as a Task2.UiTask.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runInitSdk(context);
        } else {
            TaskExecutor.getInstance().submit(new Task2.UiTask() {
                @Override
                public void callBackOnUIThread() {
                    runInitSdk(context);
                }
            });
        }
    }

    /**
     * Returns a fixed version string.
     */
    public static String getVersion() {
        return "15.7.41.5";
    }
}
