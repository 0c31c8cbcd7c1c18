/*
 * Keeps assorted SDK values in the cloud config store through ConfigStore, always with
 * AppContext's context. Two JSON config blocks are flattened into prefixed string keys. The rest
 * are single-key getters and setters for the client IP, VAST URLs, a report id counter and the
 * added-package list.
 */
package app.common;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Extra cloud config parts and small SDK states, all kept in the cloud config store.
 */
public class ConfigHelper {

    /**
     * The CPT (fixed-time placement) config: its keys are stored as "cpt_" + key.
     */
    public static void applyCptConfig(String cptConfig) {
        applyConfig("cpt_", cptConfig);
    }

    /**
     * The offline config: its keys are stored as "offline_" + key.
     */
    public static void applyOfflineConfig(String offlineConfig) {
        applyConfig("offline_", offlineConfig);
    }

    /**
     * Each top-level key becomes prefix + key, with its value as text: with prefix "cpt_", {"a":1}
     * is stored as "cpt_a" = "1", and a nested object is stored as its JSON text. Malformed JSON
     * makes the call do nothing, and an empty or null string returns early.
     */
    private static void applyConfig(String prefix, String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                ConfigStore.putString(AppContext.getContext(), prefix + key, json.optString(key));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The client IP the config server last reported ("client_ip"), for test-server requests.
     */
    public static String getIp() {
        return ConfigStore.getString(AppContext.getContext(), "client_ip", "");
    }

    /**
     * The VAST file URL stored for an ad ("vast_url_" + ad id + creative id), or "".
     */
    public static String getVastUrl(String key) {
        return ConfigStore.getString(AppContext.getContext(), "vast_url_" + key, "");
    }

    public static long getCounter() {
        // Returns 0 before any counter has been saved.
        return ConfigStore.getLong(AppContext.getContext(), "report_id_counter", 0L);
    }

    public static void saveCounter(long counter) {
        // Written through putString because ConfigStore offers no typed setter.
        ConfigStore.putString(AppContext.getContext(), "report_id_counter", String.valueOf(counter));
    }

    /**
     * Packages seen added, joined by "_".
     */
    public static String getAddedPackages() {
        return ConfigStore.getString(AppContext.getContext(), "added_packages", "");
    }

    public static void setAddedPackages(String packages) {
        // Replaces the whole joined string; nothing here merges the new value with the stored one.
        ConfigStore.putString(AppContext.getContext(), "added_packages", packages);
    }
}
