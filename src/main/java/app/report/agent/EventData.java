/*
 * Mutable string map of one event's values; put returns this so calls chain, and getValues returns
 * the live map, not a copy.
 */
package app.report.agent;

import java.util.HashMap;
import java.util.Map;

/**
 * Values of one analytics event.
 */
public class EventData {
    public final Map<String, String> values = new HashMap<>();

    public EventData put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public Map<String, String> getValues() {
        return values;
    }
}
