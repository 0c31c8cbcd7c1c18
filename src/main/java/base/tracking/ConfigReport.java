/*
 * Turns each cloud config request and each config sync into a StatsManager event. Both events
 * carry the same three parameters, built by params, and differ only in the event name. Callers
 * pass the outcome code as text and the duration as a number.
 */
package base.tracking;

import android.content.Context;

import java.util.HashMap;

import app.stats2.StatsManager;

/**
 * Stats events of the cloud config: each request's outcome code and each sync's result.
 */
public class ConfigReport {

    /**
     * One config request: code "10000" success, "10008" unchanged, "1000"-"1005" the failures.
     */
    public static void reportResult(Context context, String code, String portal, long duration) {
        StatsManager.onEvent(context, "Cloud_ConfigRequest", params(code, portal, duration));
    }

    /**
     * One sync: "10000" saved, "999" skipped because the stored config is fresh.
     */
    public static void reportSyncResult(Context context, String code, String portal, long duration) {
        StatsManager.onEvent(context, "Cloud_ConfigSync", params(code, portal, duration));
    }

    /**
     * Puts code, portal and duration under fixed keys; a duration of 250 is stored as "250", and a
     * null code or portal is kept as a null value, which HashMap allows.
     */
    private static HashMap<String, String> params(String code, String portal, long duration) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("portal", portal);
        params.put("duration", String.valueOf(duration));
        return params;
    }
}
