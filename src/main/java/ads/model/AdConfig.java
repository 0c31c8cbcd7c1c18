/*
 * Parses an own ad's show limits from JSON. Missing counts default to -1 and a missing interval to
 * 0.
 */
package ads.model;

import org.json.JSONObject;

/**
 * Show limits of an own ad: total shows, shows per day, clicks (-1 for no limit) and the least
 * time between two shows in ms.
 */
public class AdConfig {
    /**
     * The fields start at -1, so a config built without fromJson also sets no limits.
     */
    public int totalShowCount = -1;
    public int totalDayShowCount = -1;
    public int totalClickCount = -1;
    public long showInterval;

    public static AdConfig fromJson(JSONObject json) {
        // A null object gives a null config, so callers must expect ads without one.
        if (json == null) {
            return null;
        }
        AdConfig config = new AdConfig();
        config.totalShowCount = json.optInt("total_show_count", -1);
        config.totalDayShowCount = json.optInt("day_show_count", -1);
        config.totalClickCount = json.optInt("total_click_count", -1);
        config.showInterval = json.optLong("show_interval", 0L);
        return config;
    }

    public int getTotalShowCount() {
        return totalShowCount;
    }

    public int getTotalDayShowCount() {
        return totalDayShowCount;
    }

    public int getTotalClickCount() {
        return totalClickCount;
    }

    public long getShowInterval() {
        return showInterval;
    }
}
