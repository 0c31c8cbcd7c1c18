/*
 * Abstract analytics sink. Subclasses deliver plain, labelled, key-value and valued events,
 * EventData-based tracked and recorded events, and caught errors, and flush what they hold. The
 * debug and checkError flags are fixed at construction for subclasses to consult. Only the
 * trackEvent and recordEvent methods take no Context.
 */
package app.report.agent;

import android.content.Context;

import java.util.HashMap;

/**
 * Base of the analytics sinks: one kind of event per method.
 */
public abstract class AnalyticsAgent {
    public final boolean debug;
    public final boolean checkError;

    public AnalyticsAgent(boolean debug, boolean checkError) {
        this.debug = debug;
        this.checkError = checkError;
    }

    public abstract void flush();

    public abstract void onEvent(Context context, String eventID);

    public abstract void onLabelEvent(Context context, String eventID, String eventLabel);

    public abstract void onMapEvent(Context context, String eventID, HashMap<String, String> kvMap);

    public abstract void onValueEvent(Context context, String eventID, HashMap<String, String> kvMap, int value);

    public abstract void trackEvent(String eventID, EventData data, String label);

    public abstract void recordEvent(String eventID, EventData data, String label);

    public abstract void reportError(Context context, Throwable e);
}
