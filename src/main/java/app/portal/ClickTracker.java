/*
 * Forwards a non-null click report to AdReporter.report; a null report is dropped and no listener
 * is called.
 */
package app.portal;

import android.content.Context;

/**
 * Reports an ad click that opens the market (the report may be null when the ad had no product).
 */
public class ClickTracker {

    public static void report(Context context, AdReport report) {
        if (report != null) {
            AdReporter.report(context, report);
        }
    }
}
