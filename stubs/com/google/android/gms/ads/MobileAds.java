// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK, com.google.android.gms:play-services-ads, not served
// here): only the members the app's AdMob adapters call.
// initialize reads the app id from the manifest meta-data
// com.google.android.gms.ads.APPLICATION_ID (missing: IllegalStateException, as the SDK) and
// reports completion on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

import standin.adnetwork.AdNetworkClient;

public class MobileAds {

    static final String APPLICATION_ID_KEY = "com.google.android.gms.ads.APPLICATION_ID";

    private static volatile RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        String appId = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            appId = metaData == null ? null : metaData.getString(APPLICATION_ID_KEY);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (appId == null || appId.isEmpty()) {
            throw new IllegalStateException("Missing application ID. AdMob publishers should follow the instructions "
                    + "to add a valid App ID inside the AndroidManifest.");
        }
        if (listener == null) {
            return;
        }
        AdNetworkClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                    @Override
                    public Map<String, AdapterStatus> getAdapterStatusMap() {
                        // Always empty here; the SDK fills this map with an AdapterStatus per
                        // adapter class name.
                        return Collections.emptyMap();
                    }
                });
            }
        });
    }

    /**
     * A null configuration is stored as is here; the SDK rejects null with
     * IllegalArgumentException.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }
}
