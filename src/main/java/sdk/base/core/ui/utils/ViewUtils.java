/*
 * Provides per-view click debouncing and a background setter. isFastClick keeps the last accepted
 * click time of each view in a weak map and synchronizes on that map, so clicks from several
 * threads share one history.
 */
package sdk.base.core.ui.utils;

import android.os.SystemClock;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * View helpers of the login pages.
 */
public class ViewUtils {

    /**
     * Views are held weakly, so entries for views that are no longer referenced drop out without
     * explicit removal.
     */
    private static final Map<View, Long> sLastClicks = new WeakHashMap<>();

    /**
     * True when the view was last clicked less than intervalMillis ago (that click is ignored);
     * otherwise remembers this click and returns false.
     */
    public static boolean isFastClick(View view, long intervalMillis) {
        // elapsedRealtime only moves forward and ignores wall-clock changes, so setting the device
        // clock can't unblock or block clicks.
        long now = SystemClock.elapsedRealtime();
        synchronized (sLastClicks) {
            Long last = sLastClicks.get(view);
            // With an interval of 500 and clicks at 1000, 1300 and 1600: 1000 is accepted, 1300 is
            // rejected and not recorded, and 1600 is accepted because it is 600 after the last
            // accepted click.
            if (last != null && now - last < intervalMillis) {
                return true;
            }
            sLastClicks.put(view, now);
            return false;
        }
    }

    /**
     * Sets a drawable or colour resource as the view's background.
     */
    public static void setBackgroundCompat(View view, int resId) {
        // A null view is ignored.
        if (view == null) {
            return;
        }
        view.setBackground(ContextCompat.getDrawable(view.getContext(), resId));
    }
}
