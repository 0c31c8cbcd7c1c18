// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk): init keeps the dev key and the
// listener; start answers through the listener on the main thread, as the SDK does after its
// first launch request: an organic install's conversion data, or a failure when the dev key is
// empty. Nothing is sent anywhere.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = key;
        this.listener = conversionListener;
        return this;
    }

    public void start(Context context) {
        final AppsFlyerConversionListener target = listener;
        // Without a listener, start returns before the launch flag is saved, so a later start
        // still reports is_first_launch as true; the SDK records the launch whether or not a
        // listener is set.
        if (target == null) {
            return;
        }
        final boolean keyMissing = devKey == null || devKey.trim().isEmpty();
        final Map<String, Object> data = new HashMap<>();
        if (!keyMissing) {
            SharedPreferences prefs = context.getApplicationContext()
                    .getSharedPreferences("appsflyer-standin", Context.MODE_PRIVATE);
            boolean firstLaunch = !prefs.getBoolean("launched", false);
            prefs.edit().putBoolean("launched", true).apply();
            data.put("af_status", "Organic");
            data.put("is_first_launch", firstLaunch);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (keyMissing) {
                    target.onConversionDataFail("AppsFlyer dev key is missing");
                } else {
                    target.onConversionDataSuccess(data);
                }
            }
        });
    }
}
