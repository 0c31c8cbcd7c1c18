/*
 * Bridges ReportHub listeners to a Callback by passing the held callback and each event to
 * Callback.report.
 */
package cn.zenbedex.android.binder;

public class ConfigValue implements ReportHub.ReportListener {

    public final Callback callback;

    public ConfigValue(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void report(ReportHub.ReportSource event) {
        Callback.report(callback, event);
    }
}
