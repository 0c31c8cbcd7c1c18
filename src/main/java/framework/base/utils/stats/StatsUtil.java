/*
 * Sends named stats events, with an optional label or parameter map, to one process-wide
 * StatsDelegate kept in a static field. init stores the delegate and an application context. Every
 * reportEvent overload goes through dispatch, which drops unnamed events and fills in the stored
 * context. It then either logs the event or calls the delegate inside a catch.
 */
package framework.base.utils.stats;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import framework.app.core.StatsDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports stats events. Events go to the StatsDelegate given to init (ZeusApplication does this
 * at start); before that, or without one, they are written to the log only. A failing delegate
 * never reaches the caller.
 */
public final class StatsUtil {
    private static final String TAG = "StatsUtil";

    /**
     * Volatile so that a report on any thread sees the latest init.
     */
    private static volatile Context sContext;
    private static volatile StatsDelegate sDelegate;

    private StatsUtil() {
    }

    public static void init(Context context, StatsDelegate delegate) {
        if (context != null) {
            // The application context is kept where there is one, so a passed activity is not held
            // for the life of the process.
            Context app = context.getApplicationContext();
            sContext = app != null ? app : context;
        }
        // A null context leaves the earlier one in place, but the delegate is always replaced, so
        // init(null, null) sends later events to the log only.
        sDelegate = delegate;
    }

    public static void reportEvent(Context context, String eventName) {
        dispatch(context, eventName, null, null);
    }

    /**
     * An event with one value, passed to the delegate as its label.
     */
    public static void reportEvent(Context context, String eventName, String label) {
        dispatch(context, eventName, label, null);
    }

    public static void reportEvent(Context context, String eventName, Map<String, String> params) {
        // Copied, so callers may change or reuse their map after the call.
        dispatch(context, eventName, null, params == null ? null : new HashMap<>(params));
    }

    private static void dispatch(Context context, String eventName, String label, HashMap<String, String> params) {
        if (TextUtils.isEmpty(eventName)) {
            Log.w(TAG, "event without a name dropped");
            return;
        }
        // Null when neither the caller nor init gave a context; the delegate receives it as it is.
        Context ctx = context != null ? context : sContext;
        // Read once so that a concurrent init cannot change it between the null check and the
        // call.
        StatsDelegate delegate = sDelegate;
        if (delegate == null) {
            Log.i(TAG, "no delegate: " + eventName + (label != null ? " label=" + label : "")
                    + (params != null ? " " + params : ""));
            return;
        }
        try {
            delegate.onEvent(ctx, eventName, label, params);
        } catch (Throwable t) {
            Log.e(TAG, "delegate failed on " + eventName, t);
        }
    }
}
