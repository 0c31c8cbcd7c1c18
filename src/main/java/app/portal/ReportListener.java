/*
 * Callback for a delivered report, or one with no trackers; the default ignores it.
 */
package app.portal;

/**
 * Told when an ad report has been delivered.
 */
public interface ReportListener {
    default void onReported(AdReport report) {
    }
}
