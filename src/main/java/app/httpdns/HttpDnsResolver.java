/*
 * Resolves host names for OkHttp from a JSON list of hosts and fixed IPs, falling back to system
 * DNS whenever no usable entry exists. lookup asks DnsCacheManager whether the host is frozen,
 * then loadDnsConfigs picks the cloud config over the default one. The chosen IPs are shuffled and
 * the config source is recorded so later request outcomes can freeze the host. Outcomes are
 * optionally reported as stats events.
 */
package app.httpdns;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Dns;

import app.common.AppContext;
import app.common.ConfigStore;
import app.log.Logger;
import framework.base.utils.stats.StatsUtil;

public class HttpDnsResolver implements Dns {

    /**
     * Sends a stats event only when the stored "HttpDns_stats_switch" is true; it defaults to
     * false.
     */
    public static void reportResult(String host, boolean success, String errMsg) {
        if (!ConfigStore.getBoolean(AppContext.getContext(), "HttpDns_stats_switch", false)) {
            return;
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("host", host);
        paramsMap.put("is_success", String.valueOf(success));
        paramsMap.put("err_msg", errMsg);

        StatsUtil.reportEvent(AppContext.getContext(), "Ad_HttpDnsResult", paramsMap);
        Logger.debug("HttpDns", "#onEvent[Ad_HttpDnsResult]  Info = " + paramsMap);
    }

    @NonNull
    @Override
    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
        List<InetAddress> addresses = new ArrayList<>();

        try {
            List<DnsInfo> dnsInfoList;

            if (DnsCacheManager.shouldSkipLookup(hostname)) {
                dnsInfoList = new ArrayList<>();
            } else {
                dnsInfoList = loadDnsConfigs();
            }

            if (dnsInfoList.size() <= 0) {
                reportResult(hostname, false, "no dns config");
                return Dns.SYSTEM.lookup(hostname);
            }

            String ipsDef = "";
            String source = "def";

            // The first entry for the host wins; the source stays "def" if no entry matches.
            for (DnsInfo dnsInfo : dnsInfoList) {
                if (TextUtils.equals(dnsInfo.getHost(), hostname)) {
                    ipsDef = dnsInfo.getIps();
                    source = dnsInfo.getSource();
                    break;
                }
            }

            if (TextUtils.isEmpty(ipsDef)) {
                reportResult(hostname, false, "no ips for this host");
                return Dns.SYSTEM.lookup(hostname);
            }

            String[] ips = ipsDef.split(",");

            // Possible because split drops trailing empty strings, so an ips value of "," gives a
            // zero-length array.
            if (ips.length == 0) {
                reportResult(hostname, false, "illegal ips");
                return Dns.SYSTEM.lookup(hostname);
            }

            for (String ipItem : ips) {
                // A literal IP is only parsed, not looked up, but a host name in the list would
                // trigger a real DNS query.
                addresses.addAll(Arrays.asList(InetAddress.getAllByName(ipItem)));
            }

            // Shuffling spreads connections across the listed IPs, since OkHttp tries addresses in
            // order.
            Collections.shuffle(addresses);

            reportResult(hostname, true, "");
            // Recorded only on success, which is what lets DnsCacheManager track and freeze this
            // host later.
            DnsCacheManager.recordIpSource(hostname, source);
        } catch (Exception e) {
            Logger.error("HttpDns", e);
            reportResult(hostname, false, e.getMessage());
            // Addresses parsed before the failure stay in the list, with the system results
            // appended after them.
            addresses.addAll(Dns.SYSTEM.lookup(hostname));
            return addresses;
        }

        return addresses;
    }

    /**
     * Returns an empty list when both configs are empty or the chosen config's "ad_dns_switch" is
     * false.
     */
    public final List<DnsInfo> loadDnsConfigs() {

        // dns entries from the cloud config, or from the default one when there is none
        List<DnsInfo> localDnsInfoList = new ArrayList<>();

        String defConfig = DnsCacheManager.getDefaultIp();
        String remoteMsg =
                ConfigStore.getString(AppContext.getContext(), "mads_config", "");

        String source;

        if (TextUtils.isEmpty(remoteMsg)) {
            if (TextUtils.isEmpty(defConfig)) {
                return localDnsInfoList;
            } else {
                remoteMsg = defConfig;
                source = "def";
            }
        } else {
            source = "cloud";
        }

        try {
            JSONObject jsonObject = new org.json.JSONObject(remoteMsg);
            if (jsonObject.has("ad_dns_switch")) {
                boolean enable = jsonObject.optBoolean("ad_dns_switch");
                if (!enable) {
                    return localDnsInfoList;
                }
            }

            if (!jsonObject.has("ad_dns_list")) {
                // A cloud config without a list borrows the default config's entries, which are
                // still marked "cloud". An empty default config makes this parse throw, leaving
                // the list empty.
                jsonObject = new org.json.JSONObject(defConfig);
            }

            JSONArray jsonArray = jsonObject.getJSONArray("ad_dns_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                DnsInfo dnsInfo = new DnsInfo();

                dnsInfo.setHost(jsonArray.getJSONObject(i).optString("host"));
                dnsInfo.setIps(jsonArray.getJSONObject(i).optString("ips"));
                dnsInfo.setSource(source);

                localDnsInfoList.add(dnsInfo);
            }
        } catch (Exception e) {
            Logger.error("HttpDns", e);
        }

        return localDnsInfoList;
    }

    /**
     * Mutable holder for one config entry; toString leaves out the source.
     */
    public static class DnsInfo {

        public String host;
        public String source;
        public String ips;

        public DnsInfo() {
        }

        public String getHost() {
            return host;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getIps() {
            return ips;
        }

        public String getSource() {
            return source;
        }

        public void setIps(String ips) {
            this.ips = ips;
        }

        public void setHost(String host) {
            this.host = host;
        }

        @NonNull
        @Override
        public String toString() {
            return "DnsInfo{" +
                    "host='" + host + '\'' +
                    ", ips='" + ips + '\'' +
                    '}';
        }
    }
}
