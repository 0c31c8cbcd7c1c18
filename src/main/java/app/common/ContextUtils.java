/*
 * Tells whether a context can still be used for image loading or whether the application context
 * must be used instead.
 */
package app.common;

import android.app.Activity;
import android.content.Context;

public final class ContextUtils {

    private ContextUtils() {
    }

    /**
     * True when image loading must use the application context instead: the context is not an
     * Activity, or the Activity is finishing or destroyed.
     */
    public static boolean needsAppContext(Context context) {
        // Anything that is not an Activity, including an Application context and null, returns
        // true.
        if (!(context instanceof Activity)) {
            return true;
        }
        Activity activity = (Activity) context;
        return activity.isFinishing() || activity.isDestroyed();
    }
}
