/*
 * Finds three optional service implementations by reflection and forwards static calls to them.
 * Each getter caches the created instance in a static field and sets a flag after a completed
 * attempt, so a class that yields no matching object is not tried again and the getter then
 * returns null. Every forwarding method calls its getter and either delegates or falls back to an
 * empty string, false or null, or does nothing. Callers never see the reflection errors, because
 * the getters log them.
 */
package app.bridge;

import android.content.Context;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import java.util.List;

import ad.AdData2;
import app.apk.observer.CpiItem;
import app.common.ReflectUtils;
import app.log.Logger;
import app.portal.AdReport;
import base.upload.UploadRequest;
import app.webview.AdWebView;

public class BridgeManager {
    // Each implementation is looked up by reflection only once; the flag records that the lookup was done.
    public static SanService sanService;
    public static boolean hasSanService;
    public static ExService exService;
    public static boolean hasExService;
    public static ActionService actionService;
    public static boolean hasActionService;

    /**
     * Returns the cached instance first. Otherwise, if no attempt has completed, it creates the
     * named class and keeps the object only if it is a SanService. The flag is set even when
     * creation returns null or an object of another type, so later calls return null without
     * retrying. If creation throws, the exception is logged and null is returned, but the flag
     * stays unset, so the next call tries again.
     */
    public static @Nullable SanService getSanService() {
        try {
            if (sanService != null) {
                return sanService;
            }
            if (!hasSanService) {
                Object obj = createInstance("com.brivatix.bridge.SanServiceImpl");
                if (obj instanceof SanService) {
                    sanService = (SanService) obj;
                }
                hasSanService = true;
            }
            return sanService;
        } catch (Exception e) {
            Logger.error("BridgeManager", e);
            return null;
        }
    }

    /**
     * Null when no SanService exists; otherwise it returns whatever the implementation builds for
     * this context.
     */
    public static AdWebView getSanBridge(Context context) {
        SanService sanService = getSanService();
        if (sanService != null) {
            return sanService.createSanBridge(context);
        }
        return null;
    }

    public static String getConfig(String str) {
        ExService exService = getExService();
        if (exService != null) {
            return exService.getConfig(str);
        }
        // The fallback is an empty string, not null, so callers cannot tell a missing service from
        // an empty config value.
        return "";
    }

    public static void addListener(AdData2 adData) {
        SanService sanService = getSanService();
        if (sanService != null) {
            sanService.addListener(adData);
        }
    }

    public static void addListeners(AdData2 adData, List<String> list) {
        SanService sanService = getSanService();
        if (sanService != null) {
            sanService.addListeners(adData, list);
        }
    }

    public static void setDebugMode(boolean debug) {
        SanService sanService = getSanService();
        if (sanService != null) {
            sanService.setDebugMode(debug);
        }
    }

    public static void setSanOption(boolean fromInit, String reason) {
        SanService sanService = getSanService();
        if (sanService != null) {
            sanService.setSanOption(fromInit, reason);
        }
    }

    /**
     * All three getters create their implementations through this one helper, which passes a null
     * second argument to ReflectUtils.newInstance.
     */
    public static Object createInstance(String className) {
        return ReflectUtils.newInstance(className, null);
    }

    public static void startService() {
        ExService exService = getExService();
        if (exService != null) {
            exService.start();
        }
    }

    public static void performAction(String action) {
        ActionService actionService = getActionService();
        if (actionService != null) {
            actionService.dispatchAction(action);
        }
    }

    public static void sendEvent(String packageName, String event) {
        ActionService actionService = getActionService();
        if (actionService != null) {
            actionService.sendEvent(packageName, event);
        }
    }

    /**
     * Uses the same scheme as getSanService: the cached instance, one attempt guarded by the flag,
     * and a logged exception that leaves the flag unset so the lookup is retried.
     */
    public static @Nullable ExService getExService() {
        try {
            if (exService != null) {
                return exService;
            }
            if (!hasExService) {
                Object obj = createInstance("com.brivatix.bridge.ExServiceImpl");
                if (obj instanceof ExService) {
                    exService = (ExService) obj;
                }
                hasExService = true;
            }
            return exService;
        } catch (Exception e) {
            Logger.error("BridgeManager", e);
            return null;
        }
    }

    /**
     * The name differs from the target: this forwards to ExService.getValue and returns an empty
     * string when no implementation exists.
     */
    public static String readValue(String str) {
        ExService exService = getExService();
        if (exService != null) {
            return exService.getValue(str);
        }
        return "";
    }

    public static void setupWebView(Context context, AdReport adReport) {
        ActionService actionService = getActionService();
        if (actionService != null) {
            actionService.setupWebView(context, adReport);
        }
    }

    public static DownloadListener getDownloadListener(String str, Context context, WebView webView) {
        ActionService actionService = getActionService();
        if (actionService != null) {
            return actionService.createDownloadListener(str, context, webView);
        }
        // Null when no ActionService exists, so callers must check before installing the listener
        // on a WebView.
        return null;
    }

    /**
     * The same cached, once-attempted reflective lookup, here for ActionService.
     */
    public static @Nullable ActionService getActionService() {
        try {
            if (actionService != null) {
                return actionService;
            }
            if (!hasActionService) {
                Object obj = createInstance("com.brivatix.bridge.ActionServiceImpl");
                if (obj instanceof ActionService) {
                    actionService = (ActionService) obj;
                }
                hasActionService = true;
            }
            return actionService;
        } catch (Exception e) {
            Logger.error("BridgeManager", e);
            return null;
        }
    }

    public static String getExtra(String str) {
        ExService exService = getExService();
        if (exService != null) {
            return exService.getExtra(str);
        }
        return "";
    }

    public static void trackClick(CpiItem cpiItem, String str, boolean z, UploadRequest uploadRequest) {
        ActionService actionService = getActionService();
        if (actionService != null) {
            actionService.trackClick(cpiItem, str, z, uploadRequest);
        }
    }

    public static boolean handleClick(Context context, AdData2 adData, boolean z, String str) {
        ExService exService = getExService();
        if (exService != null) {
            return exService.handleClick(context, adData, z, str);
        }
        // False when no ExService exists, so the click is reported as not handled.
        return false;
    }

    public static void setDataCollect(Context context, boolean enabled) {
        SanService sanService = getSanService();
        if (sanService != null) {
            sanService.setDataCollect(context, enabled);
        }
    }

    public static void setChannel(String str) {
        ExService exService = getExService();
        if (exService != null) {
            exService.setChannel(str);
        }
    }
}
