/*
 * Formats each event into one log line: the event name, then " label=" and the label when one is
 * given, then a space and the parameter map when the map is non-empty.
 */
package framework.app.core;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * The app's receiver of stats events; ZeusApplication hands one to StatsUtil.init, and StatsUtil
 * passes every reported event here. It writes each event to the log under the tag "Stats".
 */
public class StatsDelegate {
    private static final String TAG = "Stats";

    public StatsDelegate() {
    }

    /**
     * @param label  a single value reported with the event, or null
     * @param params the event's parameters (a copy owned by the delegate), or null
     */
    public void onEvent(Context context, String eventName, String label, HashMap<String, String> params) {
        StringBuilder line = new StringBuilder(eventName);
        if (label != null) {
            line.append(" label=").append(label);
        }
        if (params != null && !params.isEmpty()) {
            // The map prints as {key=value, ...}. For example, event "show" with a null label and
            // params {value=3} logs "show {value=3}". HashMap order is not fixed, so the key order
            // in the line can vary.
            line.append(' ').append(params);
        }
        Log.i(TAG, line.toString());
    }
}
