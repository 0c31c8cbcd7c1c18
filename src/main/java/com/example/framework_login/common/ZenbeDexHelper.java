/*
 * Wraps the FMAgent device-fingerprint SDK. requestPermission starts SDK collection with a
 * production environment, an upload domain and a collection level. getBlackBox reads the SDK's
 * current token and hands callers either that token or an empty string.
 */
package com.example.framework_login.common;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.shell.FMAgent;

import com.talnero.core.utils.permission.PermissionsManager;

import app.log.Logger;
import app.common.AppContext;

import java.util.HashMap;
import java.util.Map;

public class ZenbeDexHelper {
    private static final String TAG = "ZenbeDexHelper";
    private static final String ZENBEDEX_URL = "https://sgfp.zenbedex.net/android3/profile.json";

    /**
     * An empty result, or one starting with "{", is turned into "", so callers never receive that
     * form.
     */
    public static String getBlackBox() {
        String blackBox = FMAgent.onEvent(AppContext.getContext());
        if (TextUtils.isEmpty(blackBox) || blackBox.startsWith("{")) {
            return "";
        }
        return blackBox;
    }

    /**
     * 初始化同盾SDK
     */
    private static void initSdk(Context context) {
        // Setup failures are logged and not rethrown. The completion callback is empty, so the
        // SDK's result is ignored.
        try {
            Map params = new HashMap<>();
            // 数据上传地址
            params.put(FMAgent.OPTION_DOMAIN, "https://sgfp.zenbedex.net");
            // 信息收集级别
            params.put(FMAgent.OPTION_COLLECT_LEVEL, FMAgent.COLLECT_LEVEL_M);
            // 初始化SDK
            FMAgent.collectAndReportInNeeded(context, FMAgent.ENV_PRODUCTION, params, info -> {
            });
        } catch (Exception e) {
            Logger.error(TAG, "init sdk fail", e);
        }
    }

    /**
     * Passes the coarse-location and phone-state permissions to
     * PermissionsManager.checkPermissions and returns its answer.
     */
    private static boolean isZenbeDexPermissionReady(Context context) {
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        return PermissionsManager.getInstance().checkPermissions(context, permissions);
    }

    /**
     * Only initializes the SDK. No permission is requested or checked here.
     */
    public static void requestPermission(Context context) {
        initSdk(context);
    }
}
