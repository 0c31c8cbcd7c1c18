/*
 * Reports an event name with the int sent as the single "value" parameter, as text, through
 * StatsUtil with the app context.
 */
package core.stats;

import java.util.HashMap;
import java.util.Map;

import app.common.AppContext;
import framework.base.utils.stats.StatsUtil;

/**
 * Sends one ad SDK event with a numeric value to the app's stats.
 */
public final class Tracker {

    private Tracker() {
    }

    public static void send(String event, int value) {
        Map<String, String> params = new HashMap<>();
        params.put("value", String.valueOf(value));
        StatsUtil.reportEvent(AppContext.getContext(), event, params);
    }
}
