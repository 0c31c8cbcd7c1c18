// Stand-in for com.mbridge.msdk.MBridgeSDK (Mintegral SDK, com.mbridge.msdk.oversea, not served
// here): only the members the app's Mintegral adapters call.
// init succeeds, on the main thread, when the configuration names an app id and an app key.
package com.mbridge.msdk;

import android.content.Context;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

import standin.adnetwork.AdNetworkClient;

public class MBridgeSDK {
    private static final String APP_ID = "appId";
    private static final String APP_KEY = "appKey";

    private volatile int consentStatus;
    private volatile boolean initialized;

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put(APP_ID, appId);
        map.put(APP_KEY, appKey);
        return map;
    }

    public void setConsentStatus(Context context, int status) {
        consentStatus = status;
    }

    public void init(Map<String, String> configuration, Context context, final SDKInitStatusListener listener) {
        // Any non-empty id and key pair counts as success; nothing is verified with a server,
        // unlike Mintegral's init.
        final boolean valid = configuration != null && !isEmpty(configuration.get(APP_ID)) && !isEmpty(configuration.get(APP_KEY));
        initialized = valid;
        if (listener == null) {
            return;
        }
        AdNetworkClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    listener.onInitSuccess();
                } else {
                    listener.onInitFail("appId or appKey is empty");
                }
            }
        });
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
