/*
 * Keeps the per-host state that decides whether config-supplied IPs are used. HttpDnsResolver
 * records where each host's IPs came from, and trackHttpResult and removeHost then read the
 * outcome of each request. Connect timeouts freeze a host for 30 seconds, so it goes back to
 * system DNS for that time. Repeated timeouts, TLS peer failures and 4xx responses strip the host
 * from the stored configs for good. All fields are static and shared across threads, and the
 * counters persist through ConfigStore.
 */
package app.httpdns;

import android.text.TextUtils;
import android.util.Base64;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.AppContext;
import app.common.ConfigStore;
import app.log.Logger;

public class DnsCacheManager {

    /**
     * Flipped on the first isEnabled call so the stored switch is read only once per process;
     * later changes to the stored value are not seen.
     */
    public static final AtomicBoolean configLoaded = new AtomicBoolean(false);
    public static boolean switchEnabled = true;
    public static String defaultIp = "";
    public static String switchKey = "fhdi";
    public static String frozenHostsKey = "httpdns_frozen_hosts";
    /**
     * Host to the time of its last connect timeout; a recent entry makes shouldSkipLookup send the
     * host to system DNS.
     */
    public static final Map<String, Long> frozenTimes = new ConcurrentHashMap<>();
    /**
     * Host to "def" or "cloud", set only after a successful config lookup; hosts absent here are
     * ignored by removeHost and trackHttpResult.
     */
    public static final Map<String, String> ipSources = new ConcurrentHashMap<>();

    public static boolean isEnabled() {
        if (configLoaded.compareAndSet(false, true)) {
            switchEnabled = ConfigStore.getBoolean(AppContext.getContext(),
                    switchKey, switchEnabled);
        }
        return switchEnabled;
    }

    /**
     * True only while the host has a freeze time less than 30 seconds old.
     */
    public static boolean shouldSkipLookup(String host) {

        // not frozen
        if (!frozenTimes.containsKey(host)) {
            Logger.debug("DNSCM", "#shouldSkipIpConfig = false because the frozen list not contains it");
            return false;
        }

        // no freeze time recorded
        Long frozenTime = frozenTimes.get(host);
        if (frozenTime == null) {
            Logger.debug("DNSCM", "#shouldSkipIpConfig = false because the frozen list not contains it");
            return false;
        }

        // frozen more than 30s ago: unfreeze
        if (System.currentTimeMillis() - frozenTime > 30 * 1000) {
            Logger.debug("DNSCM", "#shouldSkipIpConfig = false because has frozen more than 30s");
            frozenTimes.remove(host);
            return false;
        }

        Logger.debug("DNSCM", "#shouldSkipIpConfig = true will use system.lookup ");
        return true;
    }

    /**
     * Freezes the host of a URL that got a bad response, but only if its current IPs came from a
     * config.
     */
    public static void removeHost(String tracedUrl) {
        Logger.debug("DNSCM", tracedUrl + " traced Bad Response");

        if (TextUtils.isEmpty(tracedUrl)) {
            return;
        }

        // Stays empty when the URL cannot be parsed, which makes the check below return early.
        String host = "";
        try {
            URL url = new URL(tracedUrl);
            host = url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(host)) {
            return;
        }

        if (ipSources.containsKey(host)) {
            freezeHost(host);
        }
    }

    public static void recordIpSource(String host, String source) {
        Logger.debug("DNSCM", host + "use ip from " + source);
        ipSources.put(host, source);
    }

    /**
     * Removing the ipSources entry first means later results for this host are ignored until a new
     * config lookup records it again.
     */
    public static void freezeHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }

        if (ipSources.containsKey(host)) {
            String src = ipSources.remove(host);

            // The host is always dropped from the default config; the cloud config is rewritten
            // only when the host's IPs came from it.
            freezeDefaultIp(host);

            if (TextUtils.equals(src, "cloud")) {
                freezeCloudIp(host);
            }
        }
    }

    /**
     * Success clears the timeout count. A connect timeout freezes the host briefly and may bump
     * the count. Any other failure clears both the freeze and the count, and permanently freezes
     * the host on a TLS peer failure or a 4xx code.
     */
    public static void trackHttpResult(String host, HttpEventListener.Step currentStep, int httpCode, Exception exception) {

        Logger.debug("DNSCM", "#trackHttpResult " + host + " currentStep = " + currentStep + " httpCode = " + httpCode + " exception = " + exception);

        if (TextUtils.isEmpty(host) || !ipSources.containsKey(host)) {
            return;
        }

        if (currentStep == HttpEventListener.Step.Success) {
            Logger.debug("DNSCM", "#trackHttpResult " + host + "reset freeze count with success");
            ConfigStore.putString(AppContext.getContext(), "freeze_count_" + host, "");
            return;
        }

        boolean block = false;

        if ((currentStep == HttpEventListener.Step.ConnectStart && exception instanceof java.net.SocketTimeoutException)) {
            frozenTimes.put(host, System.currentTimeMillis());

            // the count is stored as a string with one "A" per counted timeout
            String frozenCount = ConfigStore.getString(AppContext.getContext(), "freeze_count_" + host);
            long lastFreezeTs = ConfigStore.getLong(AppContext.getContext(), "freeze_ts_" + host, 0L);

            // The count grows at most once per count × 1 minute. An empty count always grows to
            // "A"; "AA" grows again only 2 minutes after the last increment.
            if (System.currentTimeMillis() - lastFreezeTs >= frozenCount.length() * 60 * 1000) {
                Logger.debug("DNSCM", "#trackHttpResult " + host + " frozenCount = " + frozenCount + " and counter plus one");
                ConfigStore.putString(AppContext.getContext(), "freeze_ts_" + host, System.currentTimeMillis() + "");
                ConfigStore.putString(AppContext.getContext(), "freeze_count_" + host, frozenCount + "A");
            }

            Logger.debug("DNSCM", "#trackHttpResult " + host + " frozenCount = " + frozenCount + " and threshold = 4");

            // frozenCount was read before this call's increment, so the host is frozen when five
            // marks were already stored.
            if (frozenCount.length() > 4) {
                freezeHost(host);
            }
        } else {
            Logger.debug("DNSCM", "#trackHttpResult " + host + "reset freeze count with OTHER case");

            frozenTimes.remove(host);
            ConfigStore.putString(AppContext.getContext(), "freeze_count_" + host, "");

            if (currentStep == HttpEventListener.Step.ConnectSStart && (exception instanceof javax.net.ssl.SSLPeerUnverifiedException)) {
                block = true;
            }

            // A 4xx code freezes the host even when no exception was given.
            if (httpCode >= 400 && httpCode < 500) {
                block = true;
            }

            if (block) {
                freezeHost(host);
            }
        }
    }

    /**
     * Returns an empty string when the switch is off, so loadDnsConfigs then relies on the cloud
     * config alone.
     */
    public static synchronized String getDefaultIp() {

        if (!isEnabled()) {
            Logger.debug("DNSCM", "can use default ip");
            return "";
        }

        // Loads the default config once: the stored "def_ip" value, or the built-in Base64-encoded
        // text when none is stored.
        if (TextUtils.isEmpty(defaultIp)) {
            defaultIp = ConfigStore.getString(AppContext.getContext(), "def_ip",
                    new String(Base64.decode("eyJhZF9kbnNfc3dpdGNoIjogdHJ1ZSwKImFkX2Ruc19saXN0IjogW3siaG9zdCI6ImFwaS5teWFkc2dldC5jb20iLCJpcHMiOiIxMy4yNDguMjQ0LjkyLDc2LjIyMy4xMTMuMTgwIn1dfQ==", Base64.DEFAULT)));
        }

        Logger.debug("DNSCM", "defaultIp = " + defaultIp);

        return defaultIp;
    }

    /**
     * Returns the config JSON without any "ad_dns_list" entries whose "host" matches. Example: a
     * list for hosts a and b with host a removed leaves only b's entry. Empty input or a config
     * without the list comes back unchanged.
     */
    public static String removeHostFromConfig(String config, String host) {

        if (TextUtils.isEmpty(config) || TextUtils.isEmpty(host)) {
            return config;
        }

        try {
            JSONObject configObj = new JSONObject(config);
            if (!configObj.has("ad_dns_list")) {
                return config;
            }

            JSONArray newDnsConfig = new JSONArray();
            JSONArray dnsConfig = configObj.getJSONArray("ad_dns_list");

            for (int i = 0; i < dnsConfig.length(); i++) {
                if (!TextUtils.equals(dnsConfig.getJSONObject(i).optString("host"), host)) {
                    newDnsConfig.put(dnsConfig.getJSONObject(i));
                }
            }

            configObj.put("ad_dns_list", newDnsConfig);

            String newConfig = configObj.toString();

            Logger.debug("DNSCM", host + " change def ip to " + newConfig);

            return newConfig;
        } catch (Exception e) {
            //do nothing
        }

        // Reached only when parsing fails, so malformed JSON yields an empty string.
        return "";
    }

    public static void freezeDefaultIp(String host) {

        Logger.debug("DNSCM", host + " will freezeDefaultIp");

        defaultIp = removeHostFromConfig(defaultIp, host);

        ConfigStore.putString(AppContext.getContext(), "def_ip", defaultIp);

        String frozenHosts = ConfigStore.getString(AppContext.getContext(), frozenHostsKey);

        // Appends to a comma-separated list without checking for duplicates, so a host frozen
        // twice appears twice.
        frozenHosts = frozenHosts + "," + host;

        ConfigStore.putString(AppContext.getContext(), frozenHostsKey, frozenHosts);
    }

    /**
     * No-op when no cloud config is stored; otherwise the stored config is replaced by the
     * filtered one.
     */
    public static void freezeCloudIp(String host) {
        Logger.debug("DNSCM", host + " will freezeCloudIp");
        String remoteMsg = ConfigStore.getString(AppContext.getContext(), "mads_config", "");

        if (TextUtils.isEmpty(remoteMsg)) {
            return;
        }

        ConfigStore.putString(AppContext.getContext(), "mads_config", removeHostFromConfig(remoteMsg, host));
    }
}
