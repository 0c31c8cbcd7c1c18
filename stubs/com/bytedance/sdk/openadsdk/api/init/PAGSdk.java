// Stand-in for com.bytedance.sdk.openadsdk.api.init.PAGSdk (Pangle SDK, com.pangle.global:ads-sdk, not
// served here): only the members the app's Pangle helper calls.
// init succeeds, on the main thread, for a configuration with an app id; without one it fails
// with Pangle's parameter error 4000.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;

import standin.adnetwork.AdNetworkClient;

public final class PAGSdk {
    private static volatile boolean initSuccess;

    private PAGSdk() {
    }

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void init(Context context, final PAGConfig config, final PAGInitCallback callback) {
        final boolean valid = config != null && config.getAppId() != null && !config.getAppId().isEmpty();
        if (valid) {
            initSuccess = true;
        }
        if (callback == null) {
            return;
        }
        AdNetworkClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    callback.success();
                } else {
                    callback.fail(4000, "app id is empty");
                }
            }
        });
    }
}
