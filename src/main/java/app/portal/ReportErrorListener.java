/*
 * Callback for a report whose trackers failed; the default ignores it.
 */
package app.portal;

/**
 * Told when an ad report could not be delivered.
 */
public interface ReportErrorListener {
    default void onReportError(AdReport report, String reason) {
    }
}
