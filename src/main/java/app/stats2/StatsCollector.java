/*
 * Reports the ad SDK's events through StatsUtil.reportEvent. A singleton keeps the context and key
 * from init. onEvent copies the parameters and adds the label, a nonzero value and the key as
 * "stats_key". onStart sends a "PageStart" event that carries the page name. A static handler list
 * is kept apart from this: register adds each handler at most once, and getHandlers returns a
 * copy, so callers can iterate over it while others register.
 */
package app.stats2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import framework.base.utils.stats.StatsUtil;

/**
 * The ad SDK's stats collector: events (with label and value) go to the app's stats sink
 * (StatsUtil), tagged with the collector's key; page starts are sent as "PageStart" events.
 */
public class StatsCollector {
    private static final StatsCollector INSTANCE = new StatsCollector();
    /**
     * Guarded by the class lock, which the two static synchronized methods take.
     */
    private static final List<StatsHandler> handlers = new ArrayList<>();

    private volatile Context context;
    private volatile String key;

    public static StatsCollector getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    /**
     * Remembers a handler that feeds this collector.
     */
    public static synchronized void register(StatsHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static synchronized List<StatsHandler> getHandlers() {
        // A snapshot copy, so changes made to it never reach the registered list.
        return new ArrayList<>(handlers);
    }

    public void onEvent(String eventName, String label, long value, HashMap<String, String> params) {
        Map<String, String> event = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        if (label != null) {
            event.put("label", label);
        }
        // A value of 0 is left out, so a zero value and no value look the same to the sink.
        if (value != 0) {
            event.put("value", String.valueOf(value));
        }
        if (key != null) {
            event.put("stats_key", key);
        }
        StatsUtil.reportEvent(context, eventName, event);
    }

    public void onStart(String activityName) {
        Map<String, String> event = new HashMap<>();
        event.put("page", activityName);
        StatsUtil.reportEvent(context, "PageStart", event);
    }

    /**
     * Events are handed on at once, so there is nothing buffered to send.
     */
    public void flush() {
    }
}
