package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics): the members the app
 * calls. logEvent writes the event to the log the way the real SDK's debug log shows it
 * ("Logging event: origin=app,name=…,params=…", tag "FA").
 */
public final class FirebaseAnalytics {
    private static volatile FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new FirebaseAnalytics();
                }
            }
        }
        return instance;
    }

    /**
     * Only writes the event to the log; unlike Firebase Analytics, nothing is validated, queued or
     * uploaded.
     */
    public void logEvent(String name, Bundle params) {
        Log.i("FA", "Logging event: origin=app,name=" + name + ",params=" + (params == null ? "Bundle[{}]" : params.toString()));
    }
}
