/*
 * Starts the ad SDK in a fixed order: the debug flag, the event listener, cloud config, the
 * initialized flag, top-activity tracking, background work, then the interceptor's onReady. The
 * flags are volatile so that other threads see them after init.
 */
package base.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.ads.TopActivityProvider;
import ads.loader.CloudConfigManager;
import app.config.Config;
import app.worker.WorkManagerHelper;
import base.event.EventTracker;
import framework.sdk.api.option.Interceptor;

/**
 * Start state of the in-house ad SDK. Loads are refused until init has run.
 */
public class CoreSdk {
    private static volatile boolean initialized;
    private static volatile boolean debug;

    /**
     * Takes the app's config: its event listener receives the SDK's events, and its interceptor is
     * told once the SDK is ready.
     */
    public static synchronized void init(Context context, Config sdkConfig) throws Exception {
        // Null arguments throw before any state is set, so initialized stays false.
        if (context == null || sdkConfig == null) {
            throw new IllegalArgumentException("context and config are required");
        }
        // The debug flag comes from the app's debuggable build flag, not from the config.
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        EventTracker.setEventListener(sdkConfig.getProvider());
        // The config's store is where the cloud ad config is synced to.
        CloudConfigManager.getInstance().init(sdkConfig.getListener(), 0);
        // initialized is set before the worker starts and before onReady, so work started from
        // these already finds the SDK initialized.
        initialized = true;
        // The ad networks show on the activity on top: it is tracked from here on.
        TopActivityProvider.getInstance();
        // The SDK's periodic background work (config sync, stats flush, cache refresh) starts
        // with the SDK.
        WorkManagerHelper.startWorker(context, "init");
        // onReady is the last step, and it is skipped when the config has no interceptor.
        Interceptor interceptor = sdkConfig.getInterceptor();
        if (interceptor != null) {
            interceptor.onReady();
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isDebug() {
        return debug;
    }
}
