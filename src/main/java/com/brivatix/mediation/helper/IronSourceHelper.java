/*
 * Starts IronSource in demand-only mode for interstitial and rewarded ads and in regular mode for
 * banners, then forwards host activity resume and pause events to it. initStarted gates the whole
 * sequence, but it is set only after a user ID is applied, a top activity is found and a manifest
 * app key is read. A call that returns early because the activity or key is missing can therefore
 * run again later. The lifecycle callback is registered together with the SDK start.
 */
package com.brivatix.mediation.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.sdk.controller.ControllerActivity;

import app.ads.ManifestUtils;
import app.ads.TopActivityProvider;
import app.ads.AdLog;
import app.config.SdkConfig;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * IronSource
 */
public class IronSourceHelper {

    /**
     * This flag is set once every precondition passes and is never reset, so all later calls
     * return at the guard.
     */
    public static final AtomicBoolean initStarted = new AtomicBoolean(false);

    public static void initialize(Context context) {
        if (initStarted.get()) {
            return;
        }

        // The advertiser ID is used as the user ID, with the literal string userId when it is
        // empty. This runs on every call that passes the guard, including calls that later return
        // early.
        String userId = IronSource.getAdvertiserId(context);
        if (TextUtils.isEmpty(userId)) {
            userId = "userId";
        }
        IronSource.setUserId(userId);

        // The banner init below needs an activity, so without one the method returns and leaves
        // initStarted false.
        Activity activity = TopActivityProvider.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }

        // 获取Key
        String appKey = ManifestUtils.getAppKey(activity, "IronSource");
        // The app key is read from the manifest through the activity just found.
        AdLog.debug("IronSourceHelper", "#initialize appKey = " + appKey);

        if (TextUtils.isEmpty(appKey)) {
            return;
        }

        // Setting the flag before the SDK calls makes any later call return at the guard.
        initStarted.set(true);
        // 开启DemandOnly模式
        IronSource.initISDemandOnly(context, appKey,
                IronSource.AD_UNIT.INTERSTITIAL,
                IronSource.AD_UNIT.REWARDED_VIDEO);
        // Banner
        IronSource.init(activity, appKey, IronSource.AD_UNIT.BANNER);
        // Consent mirrors SdkConfig.isReady() and is applied after both init calls.
        IronSource.setConsent(SdkConfig.isReady());

        // 生命周期
        TopActivityProvider.getInstance().addActivityCallback(new TopActivityProvider.ActivityCallback() {
            // 不检测controller activity的生命周期
            public final boolean isControllerActivity(Activity act) {
                // An activity counts as an SDK activity when its class name contains the package
                // of ControllerActivity: com.ironsource.sdk.controller.ControllerActivity gives
                // the prefix com.ironsource.sdk.controller. A literal check on that package
                // follows. Any exception is logged, and the activity is then treated as a host
                // activity.
                try {
                    String clazz = ControllerActivity.class.getName();
                    String prefix = clazz.substring(0, clazz.lastIndexOf("."));
                    String target = act.getClass().getName();
                    if (target.contains(prefix)) {
                        return true;
                    }
                    if (target.contains("com.ironsource.sdk.controller")) {
                        return true;
                    }
                } catch (Exception ignored) {
                    AdLog.error("IronSourceHelper", ignored);
                }
                return false;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only host activities are forwarded, so the SDK controller activity never
                // triggers onResume.
                if (!isControllerActivity(activity)) {
                    IronSource.onResume(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The same filter applies here, so the controller activity never triggers onPause.
                if (!isControllerActivity(activity)) {
                    IronSource.onPause(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        AdLog.info("IronSourceHelper", "#initialize finish , appKey = " + appKey);
    }

    /**
     * Returns a fixed version string.
     */
    public static String getVersion() {
        return "7.1.8.6";
    }
}
