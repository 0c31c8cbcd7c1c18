/*
 * Tells whether the app is in the background by counting activities that have started but not yet
 * stopped. The count only changes once an instance is registered as lifecycle callbacks.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 *
 * 前后台次数
 *
 */

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static int startedCount = 0;


    /**
     * Zero or less means background. For example, A starts (1), B starts (2), then both stop (0)
     * and this returns true; it is also true before any activity starts.
     */
    public static boolean isBackground() {
        return startedCount <= 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
