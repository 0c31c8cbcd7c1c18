/*
 * Forwards analytics calls to StatsUtil.reportEvent as flat string maps. A singleton holds the
 * context and app key given to init, and a static channel is set on its own. All four event entry
 * points funnel into send, which copies the caller's parameters, adds the label, value, app key
 * and channel when present, and reports under the event id. Call init before sending events, since
 * send passes whatever context is held at that moment, and that is null before init.
 */
package app.stats;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.report.agent.EventData;
import framework.base.utils.stats.StatsUtil;

/**
 * The analytics SDK the analytics agent feeds: events go to the app's stats sink (StatsUtil),
 * tagged with the app key and channel.
 */
public class AnalyticsSdk {
    private static final AnalyticsSdk INSTANCE = new AnalyticsSdk();
    /**
     * Static and volatile, so a channel set before getInstance or init still tags later events
     * sent from any thread.
     */
    private static volatile String channel;

    private volatile Context context;
    private volatile String appKey;

    public static AnalyticsSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public static void setChannel(String channelId) {
        channel = channelId;
    }

    /**
     * Events are handed on at once, so there is nothing buffered to send.
     */
    public void flush() {
    }

    public void onEvent(String eventId, String label, long value, HashMap<String, String> params) {
        send(eventId, label, value, params);
    }

    public void onMapEvent(String eventId, String label, long value, HashMap<String, String> params) {
        send(eventId, label, value, params);
    }

    public void trackEvent(String eventId, EventData data, String label) {
        send(eventId, label, 0, data == null ? null : data.getValues());
    }

    public void recordEvent(String eventId, EventData data, String label) {
        send(eventId, label, 0, data == null ? null : data.getValues());
    }

    private void send(String eventId, String label, long value, Map<String, String> params) {
        // Copying leaves the caller's map unchanged by the added keys, and a null map starts
        // empty. A value of 0 is left out, so a real zero and no value look the same.
        Map<String, String> event = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        if (label != null) {
            event.put("label", label);
        }
        if (value != 0) {
            event.put("value", String.valueOf(value));
        }
        if (appKey != null) {
            event.put("app_key", appKey);
        }
        if (channel != null) {
            event.put("channel", channel);
        }
        StatsUtil.reportEvent(context, eventId, event);
    }
}
