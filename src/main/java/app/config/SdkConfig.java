/*
 * Static entry points for SDK setup. createBuilder yields a Builder preset with default
 * collaborators, init hands a built Config to CoreSdk, and the ready, debug and initialized checks
 * read CoreSdk state. The version string lives in a static field that stays null until setVersion
 * is called.
 */
package app.config;

import android.content.Context;

import androidx.annotation.Nullable;

import sdk.app.ads.callback.AdEventListener;

import base.consent.ConsentState;
import base.core.CoreSdk;
import base.core.DefaultInterceptor;
import base.core.DefaultListener;
import base.core.StatsEventListener;
import base.event.EventTracker;

public class SdkConfig {
    public static String version;

    /**
     * Ready needs both CoreSdk initialization and given consent, and consent is checked only after
     * initialization passes.
     */
    public static boolean isReady() {
        if (!CoreSdk.isInitialized()) {
            return false;
        }
        return ConsentState.isConsented();
    }

    public static String getVersion() {
        return version;
    }

    /**
     * Presets the interceptor, the listener and the provider (Builder has no setter for it).
     */
    public static Config.Builder createBuilder() {
        Config.Builder builder = new Config.Builder();
        builder.setInterceptor(new DefaultInterceptor());
        builder.setListener(new DefaultListener());
        builder.provider = new StatsEventListener();
        return builder;
    }

    public static @Nullable AdEventListener getAdProvider() {
        return EventTracker.getEventListener();
    }

    public static boolean isInitialized() {
        return CoreSdk.isInitialized();
    }

    public static void init(Context context, Config config) throws Exception {
        CoreSdk.init(context, config);
    }

    public static boolean isDebug() {
        return CoreSdk.isDebug();
    }

    public static void setVersion(String str) {
        version = str;
    }
}
