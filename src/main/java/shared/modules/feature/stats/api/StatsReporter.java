/*
 * Sends one stats event through StatsUtil, but only when an application context exists.
 */
package shared.modules.feature.stats.api;

import android.content.Context;

import app.common.AppContext;
import framework.base.utils.stats.StatsUtil;

/**
 * Stats of the speech search feature.
 */
public class StatsReporter {

    /**
     * Reports that the speech icon was shown, with the page it was shown on.
     */
    public static void report(String source) {
        Context context = AppContext.getContext();
        if (context != null) {
            // The source string is passed straight to reportEvent as the event's value, not inside
            // a parameter map; without a context nothing is sent.
            StatsUtil.reportEvent(context, "speech_icon_show", source);
        }
    }
}
