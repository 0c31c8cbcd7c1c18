// Stand-in for com.applovin.sdk.AppLovinSdk (AppLovin SDK, com.applovin:applovin-sdk, not
// served here): only the members the app's AppLovin adapters call.
// initializeSdk reads the SDK key from the manifest meta-data applovin.sdk.key, as the SDK
// does; without one the SDK stays disabled and never reports.
package com.applovin.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

import standin.adnetwork.AdNetworkClient;
import standin.adnetwork.AppLovinAds;

public final class AppLovinSdk {
    private static final String TAG = "AppLovinSdk";
    private static volatile AppLovinSdk instance;

    private final Context context;
    private volatile boolean enabled;
    private final AppLovinAdService adService = new AppLovinAdService() {
        @Override
        public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
            AppLovinAds.load(zoneId, "interstitial", AppLovinAdSize.INTERSTITIAL, listener);
        }
    };

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            synchronized (AppLovinSdk.class) {
                if (instance == null) {
                    instance = new AppLovinSdk(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void initializeSdk(final SdkInitializationListener listener) {
        String key = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            key = metaData == null ? null : metaData.getString("applovin.sdk.key");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (key == null || key.isEmpty()) {
            Log.e(TAG, "Unable to find AppLovin SDK key. Please add meta-data android:name=\"applovin.sdk.key\" to your AndroidManifest.xml.");
            return;
        }
        enabled = true;
        if (listener == null) {
            return;
        }
        AdNetworkClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onSdkInitialized(new AppLovinSdkConfiguration() {
                    @Override
                    public String getCountryCode() {
                        // The country comes from the device's default locale here, while the SDK's
                        // configuration gives the country that AppLovin's service determined for
                        // the user.
                        return Locale.getDefault().getCountry();
                    }
                });
            }
        });
    }

    public AppLovinAdService getAdService() {
        return adService;
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
