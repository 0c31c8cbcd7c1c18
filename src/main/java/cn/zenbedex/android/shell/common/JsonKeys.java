/*
 * Keeps one process-wide, in-memory list of events and turns it into a JSON array string on
 * demand. Each event is a JSON object with a code, a time and an optional detail. The three report
 * overloads all go through the one synchronized add, and buildJson takes the same lock, so a build
 * never sees a half-trimmed list. describe turns a Throwable into a detail object that can be
 * passed to report.
 */
package cn.zenbedex.android.shell.common;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event log of the fingerprint run, error descriptions and request ids. The log keeps the latest
 * events; the profile carries it (FieldReporter key 199).
 */
public final class JsonKeys {

    /**
     * Key of an event's detail; JsonMsgFilter drops it from oversized events.
     */
    public static final String MSG_ITEM_KEY = "detail";

    /**
     * Cap on stored events: the 51st add drops the oldest, so the list never holds more than 50.
     */
    private static final int MAX_EVENTS = 50;
    private static final int MAX_FRAMES = 5;
    private static final List<JSONObject> EVENTS = new ArrayList<>();

    private JsonKeys() {
    }

    public static void report(int code) {
        add(code, null);
    }

    public static void report(int code, String detail) {
        add(code, detail);
    }

    public static void report(int code, JSONObject detail) {
        add(code, detail);
    }

    private static synchronized void add(int code, Object detail) {
        JSONObject event = new JSONObject();
        try {
            event.put("code", code);
            event.put("time", System.currentTimeMillis());
            if (detail != null) {
                // Any put failure is swallowed, so the event is still appended with whatever
                // fields were set before the exception.
                event.put(MSG_ITEM_KEY, detail);
            }
        } catch (JSONException ignored) {
        }
        EVENTS.add(event);
        // Removing index 0 drops the oldest event. One add can push the size past the cap by only
        // one, so a single removal restores the limit.
        if (EVENTS.size() > MAX_EVENTS) {
            EVENTS.remove(0);
        }
    }

    /**
     * The recorded events as a JSON array, oldest first; "" while none is recorded.
     */
    public static synchronized String buildJson() {
        if (EVENTS.isEmpty()) {
            return "";
        }
        return new JSONArray(EVENTS).toString();
    }

    /**
     * A new random id (32 hex digits) for one request.
     */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Type, message and the first stack frames of a Throwable.
     */
    public static JSONObject describe(Throwable t) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", t.getClass().getName());
            // String.valueOf turns a null message into the text "null", so the key is always
            // present.
            json.put("message", String.valueOf(t.getMessage()));
            JSONArray frames = new JSONArray();
            StackTraceElement[] trace = t.getStackTrace();
            // Only the top five frames, the ones nearest the throw point, are kept, even when the
            // trace is longer.
            for (int i = 0; i < trace.length && i < MAX_FRAMES; i++) {
                frames.put(trace[i].toString());
            }
            json.put("stack", frames);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
