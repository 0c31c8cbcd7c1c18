/*
 * Forwards stats callbacks to the StatsCollector singleton, which each constructor call
 * initialises with the given context and name.
 */
package app.stats2;

import android.content.Context;

import java.util.HashMap;

public final class DefaultStatsHandler extends StatsHandler {
    /**
     * Each construction calls StatsCollector.init again, and StatsManager constructs a new handler
     * whenever it rebuilds its list; the base class keeps only enabled.
     */
    public DefaultStatsHandler(Context context, String name, boolean reserved, boolean enabled) {
        super(reserved, enabled);
        StatsCollector.getInstance().init(context, name);
    }

    public static void register(StatsHandler handler) {
        StatsCollector.register(handler);
    }

    @Override
    public void flush() {
        StatsCollector.getInstance().flush();
    }

    @Override
    public void onEventWithLabel(Context context, String eventName, String label, HashMap<String, String> params) {
        // The label is passed through, and both event paths send 0L as the value.
        StatsCollector.getInstance().onEvent(eventName, label, 0L, params);
    }

    @Override
    public void onStart(Context context, String activityName) {
        super.onStart(context, activityName);
        StatsCollector.getInstance().onStart(activityName);
    }

    @Override
    public void onEvent(Context context, String eventName, HashMap<String, String> params) {
        // Unlabelled events pass a null label to the collector.
        StatsCollector.getInstance().onEvent(eventName, null, 0L, params);
    }
}
