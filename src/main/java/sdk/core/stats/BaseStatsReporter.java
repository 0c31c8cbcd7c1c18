/*
 * Abstract stats sink: a subclass implements one callback per event shape, from a bare key to a
 * key with a label, an attribute map, or attributes plus an int value, and also page start and
 * end. The two flags are set once at construction and exposed as public finals.
 */
package sdk.core.stats;

import android.content.Context;

import java.util.HashMap;

/**
 * Base of the stats sinks of the SDK's stats registry: one kind of event per method.
 */
public abstract class BaseStatsReporter {
    public final boolean enableNCReport;
    public final boolean enableSSPLog;

    public BaseStatsReporter(boolean enableNCReport, boolean enableSSPLog) {
        this.enableNCReport = enableNCReport;
        this.enableSSPLog = enableSSPLog;
    }

    public abstract void onInit();

    public abstract void onError(Context context, Throwable e);

    public abstract void onEvent(Context context, String key);

    public abstract void onEventWithLabel(Context context, String key, String label);

    public abstract void onEventWithAttributes(Context context, String key, HashMap<String, String> attributes);

    public abstract void onEventWithValue(Context context, String key, HashMap<String, String> attributes, int value);

    /**
     * Page events carry both a plain report key string and a ReportKey, whose toString gives back
     * its name.
     */
    public abstract void onPageStart(String reportKey, ReportKey key, String page);

    public abstract void onPageEnd(String reportKey, ReportKey key, String page);
}
