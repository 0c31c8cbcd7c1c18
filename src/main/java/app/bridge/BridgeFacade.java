/*
 * Adds more static wrappers over the ExService and ActionService that BridgeManager looks up and
 * caches. Each call fetches the implementation first and, when none exists, falls back to a
 * default value or does nothing instead of failing. Callers must therefore read these defaults as
 * "service unavailable" rather than as real results.
 */
package app.bridge;

import android.content.Context;

import org.json.JSONArray;

public class BridgeFacade extends BridgeManager {

    public static void clearData(Context context) {
        ExService exService = getExService();
        if (exService != null) {
            exService.clearData(context);
        }
    }

    public static int getCount(Context context, String str) {
        ExService exService = getExService();
        if (exService != null) {
            return exService.getCount(context, str);
        }
        // Zero here means there is no ExService implementation, not necessarily a real count of
        // zero.
        return 0;
    }

    public static boolean checkPermission(String str, String str2, String str3) {
        ExService exService = getExService();
        if (exService != null) {
            return exService.checkPermission(str, str2, str3);
        }
        return false;
    }

    public static JSONArray getLogs() {
        ExService exService = getExService();
        if (exService != null) {
            return exService.getLogs();
        }
        // The fallback is null rather than an empty array, so callers must null-check before
        // iterating.
        return null;
    }

    public static void initAction() {
        ActionService actionService = getActionService();
        if (actionService != null) {
            actionService.init();
        }
    }

    public static void flush(Context context) {
        ExService exService = getExService();
        if (exService != null) {
            exService.flush(context);
        }
    }

    /**
     * Does nothing when no implementation exists, so the logs are dropped.
     */
    public static void saveLogs(JSONArray jSONArray) {
        ExService exService = getExService();
        if (exService != null) {
            exService.saveLogs(jSONArray);
        }
    }

    public static void setDebug(Boolean bool) {
        ExService exService = getExService();
        if (exService != null) {
            exService.setDebug(bool);
        }
    }
}
