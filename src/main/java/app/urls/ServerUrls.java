/*
 * Looks up service URLs from a JSON object stored under "san_urls", using built-in defaults when
 * the object is empty, unparseable or lacks the key.
 */
package app.urls;

import android.text.TextUtils;

import app.common.AppContext;
import app.common.ConfigStore;

public class ServerUrls {

    public static String getProtectHost() {
        return getConfigValue("protect_host", "http://protect.service-one.example/client/ci?sec=2");
    }

    /**
     * The stored text is parsed again on every call.
     */
    public static String getConfigValue(String key, String defVal) {
        String remoteConfig = ConfigStore.getString(AppContext.getContext(), "san_urls");
        if (TextUtils.isEmpty(remoteConfig)) {
            return defVal;
        }

        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(remoteConfig);
            return jsonObject.optString(key, defVal);
        } catch (Exception e) {
            // do nothing
        }

        return defVal;
    }

    public static String getMadsWebHost() {
        return getConfigValue("mads_web_host", "http://api.service-two.example/ads");
    }

    /**
     * Builds the URL from the configured domain. Versions below 3 always get https; version 3 and
     * above get https only when "san_stats_use_https" is set, and plain http otherwise.
     */
    public static String getAdcsUrl(byte mVersion) {
        // use mads data domain as default
        String adsDataHost = "http://stats.service-three.example/ping/lannerex?version=3";
        String adsDataHost1;
        try {
            String adsDataDomain = getConfigValue("adcs_domain", "stats.service-three.example/ping/lannerex?version=3");

            adsDataHost = "https://" + adsDataDomain;
            adsDataHost1 = "http://" + adsDataDomain;

            if (mVersion < 3) {
                return adsDataHost;
            }

            boolean forceHttps = ConfigStore.getBoolean(AppContext.getContext(),
                    "san_stats_use_https", false);

            return forceHttps ? adsDataHost : adsDataHost1;
        } catch (Exception e) {
        }

        // Reached only if an exception occurs, returning the last value assigned to adsDataHost.
        return adsDataHost;
    }
}
