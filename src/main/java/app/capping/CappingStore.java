package app.capping;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.common.ConfigStore;
import lib.util.PreferenceStore;

/**
 * Load/show counts of placements and their spots per day and per hour (kept in the "ad_capping"
 * preferences), and the caps on them from the cloud config's "capping_config":
 * {"place": {"daily_load", "hourly_load", "daily_show", "hourly_show", "pacing" (ms),
 * "spots": {"spot": {the same keys}}}}. A cap that is not configured is unlimited.
 */
public class CappingStore {
    public static final String LOAD = "load";
    public static final String SHOW = "show";
    private static final String DAY = "yyyyMMdd";
    private static final String HOUR = "yyyyMMddHH";

    private static volatile CappingStore instance;

    private final Context context;
    private final PreferenceStore counts;
    private JSONObject caps;

    private CappingStore(Context context) {
        this.context = context;
        this.counts = new PreferenceStore(this.context, "ad_capping");
    }

    /**
     * The store of the application the context belongs to (one per process; a new one only when
     * the application changes, as between tests).
     */
    public static CappingStore getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        CappingStore store = instance;
        if (store == null || store.context != app) {
            synchronized (CappingStore.class) {
                if (instance == null || instance.context != app) {
                    instance = new CappingStore(app);
                }
                store = instance;
            }
        }
        return store;
    }

    public int getPlaceDailyLoadCount(String place) { return getCount(place, null, LOAD, DAY); }
    public int getPlaceHourlyLoadCount(String place) { return getCount(place, null, LOAD, HOUR); }
    public int getPlaceDailyShowCount(String place) { return getCount(place, null, SHOW, DAY); }
    public int getPlaceHourlyShowCount(String place) { return getCount(place, null, SHOW, HOUR); }
    public int getPlaceDailyLoadCap(String place) { return getCap(place, null, "daily_load"); }
    public int getPlaceHourlyLoadCap(String place) { return getCap(place, null, "hourly_load"); }
    public int getPlaceDailyShowCap(String place) { return getCap(place, null, "daily_show"); }
    public int getPlaceHourlyShowCap(String place) { return getCap(place, null, "hourly_show"); }

    public int getSpotDailyLoadCount(String place, String spot) { return getCount(place, spot, LOAD, DAY); }
    public int getSpotHourlyLoadCount(String place, String spot) { return getCount(place, spot, LOAD, HOUR); }
    public int getSpotDailyShowCount(String place, String spot) { return getCount(place, spot, SHOW, DAY); }
    public int getSpotHourlyShowCount(String place, String spot) { return getCount(place, spot, SHOW, HOUR); }
    public int getSpotDailyLoadCap(String place, String spot) { return getCap(place, spot, "daily_load"); }
    public int getSpotHourlyLoadCap(String place, String spot) { return getCap(place, spot, "hourly_load"); }
    public int getSpotDailyShowCap(String place, String spot) { return getCap(place, spot, "daily_show"); }
    public int getSpotHourlyShowCap(String place, String spot) { return getCap(place, spot, "hourly_show"); }

    /**
     * Minimum time between two loads of the place (spot null) or spot, 0 when not configured.
     */
    public long getPacing(String place, String spot) {
        JSONObject cap = findCaps(place, spot);
        return cap == null ? 0L : cap.optLong("pacing", 0L);
    }

    public long getLastTime(String place, String spot, String kind) {
        return counts.getLong(key(place, spot, kind) + "|last", 0L);
    }

    /**
     * Counts one load or show now: both the day and the hour count and the last time.
     */
    public synchronized void increase(String place, String spot, String kind) {
        long now = System.currentTimeMillis();
        for (String period : new String[]{DAY, HOUR}) {
            String k = key(place, spot, kind) + "|" + period;
            String stamp = stamp(period, now);
            int current = TextUtils.equals(counts.getString(k + "|at"), stamp) ? counts.getInt(k, 0) : 0;
            counts.putString(k + "|at", stamp);
            counts.putInt(k, current + 1);
        }
        counts.putLong(key(place, spot, kind) + "|last", now);
    }

    /**
     * Makes the next cap lookup read the cloud config again.
     */
    public synchronized void reloadCaps() {
        caps = null;
    }

    private int getCount(String place, String spot, String kind, String period) {
        String k = key(place, spot, kind) + "|" + period;
        if (!TextUtils.equals(counts.getString(k + "|at"), stamp(period, System.currentTimeMillis()))) {
            return 0;
        }
        return counts.getInt(k, 0);
    }

    private int getCap(String place, String spot, String name) {
        JSONObject cap = findCaps(place, spot);
        if (cap == null || !cap.has(name)) {
            return Integer.MAX_VALUE;
        }
        return cap.optInt(name, Integer.MAX_VALUE);
    }

    private synchronized JSONObject findCaps(String place, String spot) {
        if (caps == null) {
            try {
                String json = ConfigStore.getString(context, "capping_config");
                caps = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
            } catch (Exception e) {
                caps = new JSONObject();
            }
        }
        JSONObject placeCaps = caps.optJSONObject(place == null ? "" : place);
        if (placeCaps == null || spot == null) {
            return placeCaps;
        }
        JSONObject spots = placeCaps.optJSONObject("spots");
        return spots == null ? null : spots.optJSONObject(spot);
    }

    private static String key(String place, String spot, String kind) {
        return place + (spot == null ? "" : "#" + spot) + "|" + kind;
    }

    private static String stamp(String period, long time) {
        return new SimpleDateFormat(period, Locale.US).format(new Date(time));
    }
}
