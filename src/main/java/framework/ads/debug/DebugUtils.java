/*
 * Reports whether the running app's ApplicationInfo carries FLAG_DEBUGGABLE, reading it through
 * the shared AppContext.
 */
package framework.ads.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.common.AppContext;

/**
 * Whether this is a debug build of the app: its manifest marks it debuggable.
 */
public class DebugUtils {

    /**
     * False before AppContext is set.
     */
    public static boolean isDebugMode() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        // A bit test, so other flags set alongside it do not matter; a null info counts as not
        // debug.
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
