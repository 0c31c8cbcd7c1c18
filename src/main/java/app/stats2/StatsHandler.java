/*
 * Base for stats sinks: subclasses must implement flush and onEvent, onEventWithLabel and onStart
 * do nothing unless overridden, and isEnabled reports the enabled flag.
 */
package app.stats2;

import android.content.Context;

import java.util.HashMap;

public abstract class StatsHandler {
    public boolean enabled;

    /**
     * The reserved argument is not stored.
     */
    public StatsHandler(boolean reserved, boolean enabled) {
        this.enabled = enabled;
    }

    public abstract void flush();

    public void onEventWithLabel(Context context, String eventName, String label, HashMap<String, String> params) {
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void onStart(Context context, String activityName) {
    }

    public abstract void onEvent(Context context, String eventName, HashMap<String, String> params);
}
