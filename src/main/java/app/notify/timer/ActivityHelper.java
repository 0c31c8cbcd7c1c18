/*
 * Lazily creates one shared helper whose bind stores the activity through a WeakReference, so
 * holding it does not keep a finished activity in memory.
 */
package app.notify.timer;

import android.app.Activity;

import com.telvolor.common.base.BaseActivity;

import java.lang.ref.WeakReference;

import app.dynamic.ActivityHolder;

public class ActivityHelper {
    public static ActivityHelper instance;
    
    public static ActivityHelper getInstance() {
        if (instance == null) {
            instance = new ActivityHelper();
        }
        return instance;
    }

    /**
     * Records the resumed screen as the app's current activity (app.dynamic.ActivityHolder).
     */
    public void bind(BaseActivity activity) {
        ActivityHolder.currentActivity = new WeakReference<Activity>(activity);
    }
}
