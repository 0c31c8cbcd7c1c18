/*
 * Forwards stats calls to Firebase Analytics, with each method fetching the Firebase instance for
 * the given or app context and logging an event. Labels and attribute maps become Bundle
 * parameters. Page start and end calls log "PageIn" and "PageOut" events, linked through the
 * static pageState that onPageStart writes and onPageEnd reads. Init, error and value-bearing
 * calls do nothing.
 */
package app.analytics2;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.common.AppContext;
import sdk.core.stats.BaseStatsReporter;
import sdk.core.stats.ReportKey;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AnalyticsReporter
        extends BaseStatsReporter {
    /**
     * Static, so it is shared by every reporter instance; page tracking assumes starts and ends
     * for one page arrive in pairs across the whole app.
     */
    public static final ReportState pageState = new ReportState();

    public AnalyticsReporter(boolean enableNCReport, boolean enableSSPLog) {
        super(enableNCReport, enableSSPLog);
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onError(Context context, Throwable e) {

    }

    @Override
    public void onEvent(Context context, String key) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(key, null);
    }

    @Override
    public void onEventWithLabel(Context context, String key, String e) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle param = new Bundle();
        // The label always goes under the fixed parameter name "label", whatever the event key.
        param.putString("label", e);
        firebaseAnalytics.logEvent(key, param);
    }

    @Override
    public void onEventWithAttributes(Context context, String key, HashMap<String, String> attributes) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle param = new Bundle();
        Set<Map.Entry<String, String>> entries = attributes.entrySet();

        for(Map.Entry<String, String> entry : entries) {
            String key1 = entry.getKey();
            String value = entry.getValue();
            // Entries with a null key or value are dropped, so {a=1, b=null} logs only a=1; an
            // empty map logs the event with an empty Bundle.
            if(key1 != null && value != null) {
                param.putString(key1, value);
            }
        }

        firebaseAnalytics.logEvent(key, param);
    }

    @Override
    public void onEventWithValue(Context context, String key, HashMap<String, String> attributes, int value) {

    }

    @Override
    public void onPageEnd(String reportKey, ReportKey key, String page) {
        Context context = AppContext.getContext();
        String name = page;
        // PageOut is logged for the page the last PageIn started.
        if (name != null && name.equals(pageState.lastPage)) {
            long now = System.currentTimeMillis();
            long last = pageState.lastTime;
            // lastPage is left unchanged, so a second end call for the same page logs another
            // PageOut.
            pageState.lastTime = now;
            Bundle param = new Bundle();
            param.putString("name", name);
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.logEvent("PageOut", param);
        }
    }

    @Override
    public void onPageStart(String reportKey, ReportKey key, String page) {
        Context context = AppContext.getContext();
        String name = page;
        long now = System.currentTimeMillis();
        if (name != null && name.equals(pageState.lastPage)) {
            long last = pageState.lastTime;
        }
        // Set even when page is null, which clears the match so following end calls log nothing
        // until a non-null page starts.
        pageState.lastPage = name;
        pageState.lastTime = now;
        Bundle param = new Bundle();
        param.putString("name", name);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("PageIn", param);
    }

    /**
     * Holds the last started page and the time in milliseconds of its last start or end.
     */
    public static class ReportState {
        public String lastPage;
        public long lastTime;

        public ReportState() {
        }
    }

}
