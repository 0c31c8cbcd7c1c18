/*
 * Reports stat items through StatsUtil, each BASIC one as an event named after the item. The
 * event's parameters are the app key and the device facts from basics. The shared instance buffers
 * items that start receives before init sets a key, and init flushes them. Both methods are
 * synchronized, so the key check and the buffer change cannot interleave.
 */
package lib.stats;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import framework.base.utils.stats.StatsUtil;

/**
 * The app's statistics SDK: init names the app's stats key, start collects the given stat items
 * and reports them through StatsUtil.
 */
public class StatsManager {
    private static final StatsManager INSTANCE = new StatsManager();

    private volatile String appKey;
    private final List<StatItem> pending = new ArrayList<>();

    public static StatsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Names the key and reports the items kept until now.
     */
    public synchronized void init(Context context, String key) {
        this.appKey = key;
        // With a null context, start returns at once, and the clear below then drops the buffered
        // items.
        start(context, pending);
        pending.clear();
    }

    /**
     * Reports each BASIC item once as an event named after the item; before init has named the
     * key, the items are kept until it does.
     */
    public synchronized void start(Context context, List<StatItem> items) {
        if (context == null || items == null) {
            return;
        }
        if (appKey == null) {
            // Buffered as given, null and non-BASIC items included; the filter runs only when the
            // items are reported.
            pending.addAll(items);
            return;
        }
        for (StatItem item : items) {
            if (item != null && item.getType() == StatItem.BASIC) {
                // basics is rebuilt for each item, so every event carries a fresh map.
                StatsUtil.reportEvent(context, item.getName(), basics(context));
            }
        }
    }

    private Map<String, String> basics(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("app_key", appKey);
        params.put("package", context.getPackageName());
        // If the package info cannot be read, both version keys are left out; a null versionName
        // is stored as the text null.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("version_name", String.valueOf(info.versionName));
            params.put("version_code", String.valueOf(info.versionCode));
        } catch (Exception ignored) {
        }
        params.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        params.put("model", String.valueOf(Build.MODEL));
        params.put("locale", Locale.getDefault().toString());
        return params;
    }
}
