/*
 * Adapts the AnalyticsAgent callbacks onto the AnalyticsSdk singleton. The constructor passes the
 * debug and error-check flags up and initializes the SDK with the context and app key, and each
 * event method then forwards to the SDK. The Context arguments of the event methods are not passed
 * on; only the constructor's context reaches the SDK. Events without a label or value send null
 * and 0, so plain, labelled, map and valued events all go through two SDK entry points.
 */
package app.analytics.impl;

import android.content.Context;

import app.report.agent.AnalyticsAgent;
import app.report.agent.EventData;
import app.stats.AnalyticsSdk;

import java.util.HashMap;

public final class AnalyticsTracker extends AnalyticsAgent {

    public AnalyticsTracker(Context context, String appKeyValue, boolean debug, boolean checkError) {
        super(debug, checkError);
        AnalyticsSdk.getInstance().init(context, appKeyValue);
    }

    public static void setChannel(String channelID) {
        AnalyticsSdk.setChannel(channelID);
    }

    @Override
    public void flush() {
        AnalyticsSdk.getInstance().flush();
    }


    @Override
    public void onEvent(Context context, String eventID) {
        AnalyticsSdk.getInstance().onEvent(eventID, null, 0, null);
    }

    @Override
    public void onLabelEvent(Context context, String eventID, String eventLabel) {
        AnalyticsSdk.getInstance().onEvent(eventID, eventLabel, 0l, null);
    }

    @Override
    public void onMapEvent(Context context, String eventID, HashMap<String, String> kvMap) {
        AnalyticsSdk.getInstance().onMapEvent(eventID, null, 0, kvMap);
    }

    @Override
    public void onValueEvent(Context context, String eventID, HashMap<String, String> kvMap, int originalValue) {
        // Unlike onMapEvent, the caller's originalValue replaces the default of 0.
        AnalyticsSdk.getInstance().onMapEvent(eventID, null, originalValue, kvMap);
    }

    @Override
    public void trackEvent(String eventID, EventData data, String label) {
        AnalyticsSdk.getInstance().trackEvent(eventID, data, label);
    }

    @Override
    public void recordEvent(String eventID, EventData data, String label) {
        AnalyticsSdk.getInstance().recordEvent(eventID, data, label);
    }

    @Override
    public void reportError(Context context, Throwable e) {

    }
}
