/*
 * Passes ad SDK events to the app's AnalyticsReporter, which is created once for each listener.
 */
package base.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.analytics2.AnalyticsReporter;
import sdk.app.ads.callback.AdEventListener;

/**
 * The app's ad event listener, preset by SdkConfig.createBuilder: hands each event to the app's
 * third-party analytics (AnalyticsReporter, Firebase Analytics); the callers report the same
 * events to the app's own stats themselves.
 */
public class StatsEventListener implements AdEventListener {
    private final AnalyticsReporter reporter = new AnalyticsReporter(false, false);

    @Override
    public void onEvent(Context context, String eventName, Map<String, String> params) {
        // The params are copied into a new HashMap, so the reporter never changes the caller's
        // map. params must not be null.
        reporter.onEventWithAttributes(context, eventName, new HashMap<>(params));
    }
}
