/*
 * Holds an activity weakly so it can still be collected; getCurrentActivity returns null when
 * nothing is set or the activity is gone.
 */
package app.dynamic;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityHolder {

    public static WeakReference<Activity> currentActivity;


    public static Activity getCurrentActivity() {
        if (currentActivity == null) {
            return null;
        } else {
            return currentActivity.get();
        }
    }
}
