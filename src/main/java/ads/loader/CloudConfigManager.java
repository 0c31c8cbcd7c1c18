/*
 * Holds a process-wide singleton that syncs remote ad configuration into a ConfigStore. init must
 * be given a non-null store first; until then reads return their defaults and syncs return false.
 * syncPortal uses the static syncing flag, the time of the last app_init sync and a refresh
 * interval to decide whether to call syncFromServer. syncFromServer fetches a JSON object through
 * CloudConfigRequest, and saveRequestData writes its fields and each common_config entry into the
 * store, flushes tracking data and clears CacheHolder. The background variants run syncPortal on
 * the TaskExecutor.
 */
package ads.loader;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads.AdColonyIdsHelper;
import app.ads.Task2;
import app.ads.TaskExecutor;
import app.sdk.ads.core.ConfigRequestCallback;
import sdk.app.ads.callback.ConfigStore;
import base.cache.CacheHolder;
import app.capping.DataTracker;
import app.common.AppContext;
import app.common.ConfigHelper;
import sdk.common.PreferenceHelper;
import framework.base.utils.misc.process.ProcessUtils;
import app.log.Logger;
import base.tracking.ConfigReport;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class CloudConfigManager {
    public volatile static CloudConfigManager instance;
    /**
     * Static and shared by the whole class, so only one sync runs at a time except for the
     * BAD_RESP retry.
     */
    public static final AtomicBoolean syncing = new AtomicBoolean(false);
    /**
     * Read once and then kept. An empty string read before init is also kept, because only null
     * triggers a new read.
     */
    public static String configTag = null;
    public static long appInitSyncTime = 0L;
    public ConfigStore configStore;
    public ConfigRequestCallback configRequester;
    /**
     * Set last in init, after the store and requester are assigned, so readers that see true also
     * see both.
     */
    public volatile boolean initialized;

    public static String getConfigTag() {
        if (configTag == null) {
            configTag = getInstance().getConfigString("config_tag");
        }
        return configTag;
    }

    public static String getConfigVersion() {
        return getInstance().getConfigString("config_version");
    }

    public final String getConfigString(String key) {
        return initialized ? this.configStore.getString(AppContext.getContext(), key, "") : "";
    }

    public final long getLongConfig(String key, long defaultValue) {
        return initialized ? this.configStore.getLong(AppContext.getContext(), key, defaultValue) : defaultValue;
    }

    /**
     * Double-checked locking. The volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static CloudConfigManager getInstance() {
        if (instance == null) {
            synchronized (CloudConfigManager.class) {
                if (instance == null) {
                    instance = new CloudConfigManager();
                }
            }
        }

        return instance;
    }

    public void init(ConfigStore configStore, int routerType) {
        // A null store leaves the manager uninitialized, so every later read returns its default.
        if (configStore == null) {
            return;
        }
        this.configStore = configStore;
        this.configRequester = new CloudConfigRequest();
        this.initialized = true;
    }

    public final boolean shouldRefresh(Context context, boolean hasAdConfig) {
        // A missing cache_data_time reads as 0, so the elapsed time is huge and a refresh is
        // always due.
        long cacheTime = PreferenceHelper.getLong(context, "cache_data_time", 0L);
        String key = hasAdConfig ? "update_interval" : "update_interval_unsuc";
        // Defaults are 8 hours (28,800 s) after a successful config and 30 minutes (1,800 s)
        // before one. For example, 9 hours since the last sync exceeds 28,800,000 ms and triggers
        // a refresh.
        long defaultSec = hasAdConfig ? TimeUnit.HOURS.toSeconds(8L) : TimeUnit.MINUTES.toSeconds(30L);
        long cacheTimeInterval = this.getLongConfig(key, defaultSec) * 1000L;
        if (System.currentTimeMillis() - cacheTime > cacheTimeInterval) {
            Logger.debug("Cloud.Manager", "#isShouldRefresh hasAdConfig = " + hasAdConfig + ", isShouldRefresh =  true, cacheTimeInterval = " + (System.currentTimeMillis() - cacheTime) + ", UpdateInterval = " + cacheTimeInterval);
            return true;
        } else {
            Logger.debug("Cloud.Manager", "#isShouldRefresh hasAdConfig = " + hasAdConfig + ", isShouldRefresh =  false, cacheTimeInterval = " + (System.currentTimeMillis() - cacheTime) + ", UpdateInterval = " + cacheTimeInterval);
            return false;
        }
    }

    public boolean syncPortal(final Context context, String portal, boolean isForceRefresh) {
        // A stored cache_data_time key is what counts as having an ad config.
        boolean hasAdConfig = PreferenceHelper.hasKey(context, "cache_data_time");
        Logger.debug("Cloud.Manager", "sync portal = " + portal + "; isInit = " + this.initialized + "; isSyncing = " + syncing + "; sAppInitSyncTime = " + appInitSyncTime + "; isForceRefresh = " + isForceRefresh + "; MediationCloudConfig.hasAdConfig() = " + hasAdConfig + "; process = " + ProcessUtils.getProcessName(android.os.Process.myPid()));
        if (!this.initialized) {
            return false;
        } else if (syncing.get() && !TextUtils.equals("BAD_RESP", portal)) {
            return false;
        } else {
            syncing.set(true);
            // A portal other than "app_init" or "BAD_RESP" is refused within 10 s of the last
            // app_init sync. The "BAD_RESP" retry, scheduled while its failed sync still holds
            // syncing, also passes the check above. Every exit path clears syncing again.
            if (TextUtils.equals("app_init", portal)) {
                appInitSyncTime = System.currentTimeMillis();
            } else if (!TextUtils.equals("BAD_RESP", portal) && System.currentTimeMillis() - appInitSyncTime < 10000L) {
                syncing.set(false);
                return false;
            }

            // A sync that is neither forced nor due is skipped. Only an app_init call reports the
            // skip.
            if (!isForceRefresh && !this.shouldRefresh(context, hasAdConfig)) {
                if (TextUtils.equals("app_init", portal)) {
                    ConfigReport.reportSyncResult(context, "999", portal, 0L);
                }

                syncing.set(false);
                return false;
            } else {
                boolean isSyncSuccess = this.syncFromServer(context, portal);
                if (isSyncSuccess) {
                    // cloud_init is written only after a successful sync.
                    PreferenceHelper.putString(context, "cloud_init", "true");
                }

                syncing.set(false);
                return isSyncSuccess;
            }
        }
    }

    /**
     * optString returns an empty string for a missing key, so an absent config is simply not
     * applied.
     */
    public final void applyExtraConfigs(JSONObject requestOnceJson) {
        String cptConfig = requestOnceJson.optString("cpt_config");
        String offlineConfig = requestOnceJson.optString("offline_config");
        if (!TextUtils.isEmpty(cptConfig)) {
            ConfigHelper.applyCptConfig(cptConfig);
        }

        if (!TextUtils.isEmpty(offlineConfig)) {
            ConfigHelper.applyOfflineConfig(offlineConfig);
        }

    }

    /**
     * Returns true whenever a non-null JSON object arrives. saveRequestData catches its own
     * errors, so a partly failed save still counts as success.
     */
    public final boolean syncFromServer(final Context context, String portal) {
        try {
            Logger.debug("Cloud.Manager", "#syncData portal = " + portal);
            JSONObject jobject = this.configRequester.requestConfig(context, portal);
            if (jobject != null && !TextUtils.isEmpty(jobject.toString())) {
                Logger.debug("Cloud.Manager", "#syncData success and request json = " + jobject.toString());
                this.saveRequestData(context, jobject);
                long duration = jobject.optLong("duration");
                ConfigReport.reportSyncResult(context, "10000", portal, duration);
                return true;
            }

            return false;
        } catch (Exception e) {
            // A failure whose message contains "1005", outside a BAD_RESP sync, schedules one
            // forced BAD_RESP sync and skips the cache flush. That retry may start while this sync
            // still holds syncing.
            if (!TextUtils.equals(portal, "BAD_RESP") && e.getMessage() != null && e.getMessage().contains("1005")) {
                TaskExecutor.getInstance().submit(new Task2() {
                    @Override
                    public void execute() throws Exception {
                        Logger.debug("Cloud.Manager", "#syncData: BAD_RESP");
                        CloudConfigManager.this.syncPortal(context, "BAD_RESP", true);
                    }
                });
                return false;
            }

            // Any other failure is logged and CacheHolder is cleared.
            Logger.error("Cloud.Manager", "#syncData:", e);
            this.flushCache();
            return false;
        }

    }

    /**
     * Writes made before init are dropped silently.
     */
    public final void saveConfigValue(Context context, String key, String value) {
        if (this.initialized) {
            this.configStore.setValue(context, key, value);
        }
    }

    public final void updateSyncTime(Context context) {
        DataTracker.getInstance(context).flush(context);
    }

    /**
     * Empty or unparsable text gives an empty map. Values come from optString, so {"a":1} becomes
     * a → "1", and nested objects are kept as their JSON text.
     */
    @NonNull
    public final Map<String, String> parseConfigMap(String jsonString) {
        Map<String, String> configMap = new HashMap();
        if (TextUtils.isEmpty(jsonString)) {
            return configMap;
        } else {
            try {
                JSONObject jobj = new JSONObject(jsonString);
                Iterator it = jobj.keys();

                while (it.hasNext()) {
                    String key = (String) it.next();
                    configMap.put(key, jobj.optString(key));
                }

                return configMap;
            } catch (Exception ignored) {
                return configMap;
            }
        }
    }

    public final void flushCache() {
        CacheHolder.getInstance().clear();
    }

    public final void saveRequestData(Context context, JSONObject requestOnceJson) {
        try {
            // A missing update_interval is stored as "0", because optLong defaults to 0.
            this.saveConfigValue(context, "config_version", requestOnceJson.optString("config_version"));
            this.saveConfigValue(context, "update_interval", String.valueOf(requestOnceJson.optLong("update_interval")));
            this.saveConfigValue(context, "layer_config", requestOnceJson.optString("layer_config"));
            AdColonyIdsHelper.saveAdColonyIds(context, requestOnceJson);
            String commonConfigJsonString = requestOnceJson.optString("common_config");
            this.saveConfigValue(context, "common_config", commonConfigJsonString);
            // Each common_config entry is stored under its own key after the fixed fields, so an
            // entry such as update_interval overwrites the value written above.
            Map<String, String> configMap = this.parseConfigMap(commonConfigJsonString);
            if (configMap.size() > 0) {
                Iterator iterator = configMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                    this.saveConfigValue(context, (String) entry.getKey(), (String) entry.getValue());
                }
            }

            // The sync time is written only after all values are stored. An exception at any
            // earlier step skips it and everything after it.
            this.saveConfigValue(context, "cache_data_time", "" + System.currentTimeMillis());
            this.updateSyncTime(context);
            this.applyExtraConfigs(requestOnceJson);
            this.flushCache();
        } catch (Exception e) {
            Logger.error("Cloud.Manager", "#saveRequestData:", e);
        }

    }

    /**
     * Despite the name, this runs on the executor and is not forced, so the interval and 10 s
     * checks still apply.
     */
    public void syncPortalNow(String portal) {
        this.syncPortalInBackground(portal, false);
    }

    public void syncPortalInBackground(final String portal, final boolean forceUpdate) {
        TaskExecutor.getInstance().submit(new Task2("Cloud.sync") {
            @Override
            public void execute() {
                // Uses the application context from AppContext, because no caller context is
                // passed in.
                CloudConfigManager.this.syncPortal(AppContext.getContext(), portal, forceUpdate);
            }
        });
    }
}
