/*
 * Coalesces draw events into at most one pending visibility check. The pre-draw listener and
 * addView call scheduleCheck, which posts checkVisibility to the main looper unless a check is
 * already queued. The check walks a snapshot of the weakly keyed view map and asks
 * ViewabilityChecker about each view. It reports the full visible and invisible lists every time,
 * not only the views that changed. destroy unhooks the listener from the window's
 * ViewTreeObserver.
 */
package ad.viewability;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches views for being on screen. On every draw of the watched window (and when views are
 * added) it checks, at most every 100 ms, which views show at least their minimum share of area
 * and pixels, and tells the listener which are visible and which are not.
 */
public class ViewabilityTracker {
    private static final long CHECK_DELAY = 100L;

    /**
     * The WeakHashMap drops views that nothing else references, even without a removeView call. It
     * has no locking, and the checks run on the main looper.
     */
    private final Map<View, Info> trackedViews = new WeakHashMap<>();
    /**
     * One checker is reused, and its Rect is overwritten for every view; this works because checks
     * run one after another on the main thread.
     */
    private final ViewabilityChecker checker = new ViewabilityChecker();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable checkRunnable = this::checkVisibility;
    /**
     * Returning true lets the draw go ahead; the listener only schedules work.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = () -> {
        scheduleCheck();
        return true;
    };
    /**
     * Held weakly so the tracker does not keep a window's observer alive. A dead or collected
     * observer is replaced on the next addView.
     */
    private WeakReference<ViewTreeObserver> observerRef;
    private ViewabilityListener listener;
    /**
     * Stops posts from stacking up. It is cleared at the start of each check and by clear().
     */
    private boolean checkScheduled;

    public ViewabilityTracker(Context context) {
        // Only an Activity context that has a window is attached at construction; otherwise
        // attachment waits for the first addView.
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            attachObserver(((Activity) context).getWindow().getDecorView());
        }
    }

    public void setViewabilityListener(ViewabilityListener listener) {
        this.listener = listener;
    }

    public void addView(View view, int minPercentage, int minVisiblePx) {
        if (view == null) {
            return;
        }
        // Reattaches to the view's root whenever no live observer is held.
        if (observerRef == null || observerRef.get() == null || !observerRef.get().isAlive()) {
            attachObserver(view.getRootView());
        }
        // Adding a view that is already tracked replaces its thresholds.
        trackedViews.put(view, new Info(minPercentage, minVisiblePx));
        scheduleCheck();
    }

    public void removeView(View view) {
        // Removing a view does not trigger a check, so the listener is not told that the view
        // left.
        trackedViews.remove(view);
    }

    public void clear() {
        trackedViews.clear();
        handler.removeCallbacks(checkRunnable);
        // Without resetting the flag after cancelling the posted check, scheduleCheck would never
        // post again.
        checkScheduled = false;
    }

    public void destroy() {
        clear();
        ViewTreeObserver observer = observerRef == null ? null : observerRef.get();
        // removeOnPreDrawListener throws IllegalStateException on a dead observer, hence the
        // isAlive check.
        if (observer != null && observer.isAlive()) {
            observer.removeOnPreDrawListener(preDrawListener);
        }
        observerRef = null;
        listener = null;
    }

    private void attachObserver(View root) {
        if (root == null) {
            return;
        }
        ViewTreeObserver observer = root.getViewTreeObserver();
        // A dead observer would throw on add, so in that case the tracker stays unattached and
        // observerRef is left unchanged.
        if (observer.isAlive()) {
            observer.addOnPreDrawListener(preDrawListener);
            observerRef = new WeakReference<>(observer);
        }
    }

    private void scheduleCheck() {
        if (checkScheduled) {
            return;
        }
        checkScheduled = true;
        handler.postDelayed(checkRunnable, CHECK_DELAY);
    }

    private void checkVisibility() {
        checkScheduled = false;
        List<View> visible = new ArrayList<>();
        List<View> invisible = new ArrayList<>();
        // Works on a copy of the entries, so the map can change during the loop without breaking
        // iteration.
        for (Map.Entry<View, Info> entry : new ArrayList<>(trackedViews.entrySet())) {
            View view = entry.getKey();
            Info info = entry.getValue();
            if (checker.isVisible(view, info.minPercentage, info.minVisiblePx)) {
                visible.add(view);
            } else {
                invisible.add(view);
            }
        }
        // Called even when nothing changed; with no tracked views, both lists are empty.
        if (listener != null) {
            listener.onVisibilityChanged(visible, invisible);
        }
    }

    private static final class Info {
        final int minPercentage;
        final int minVisiblePx;

        Info(int minPercentage, int minVisiblePx) {
            this.minPercentage = minPercentage;
            this.minVisiblePx = minVisiblePx;
        }
    }

    public interface ViewabilityListener {
        /**
         * @param visibleViews   views that now meet their visibility minimum
         * @param invisibleViews views that do not
         */
        void onVisibilityChanged(@NonNull List<View> visibleViews, @NonNull List<View> invisibleViews);
    }

    public static class ViewabilityChecker {
        private final Rect clipRect = new Rect();

        /**
         * True once minTimeViewed ms have passed since startTime (an uptime in ms).
         */
        public boolean hasRequiredTimeElapsed(long startTime, int minTimeViewed) {
            // Uses uptime, which stops during deep sleep, so startTime must also come from
            // SystemClock.uptimeMillis.
            return SystemClock.uptimeMillis() - startTime >= minTimeViewed;
        }

        public boolean isVisible(View view, int minPercentage, int minVisiblePx) {
            // The cheap checks run first: a hidden view, a detached view, a view under a hidden
            // ancestor or a view without a window is not visible.
            if (view == null || view.getVisibility() != View.VISIBLE || view.getParent() == null
                    || !view.isShown() || view.getWindowToken() == null) {
                return false;
            }
            // clipRect receives the unclipped part of the view in global coordinates; false means
            // no part of the view shows.
            if (!view.getGlobalVisibleRect(clipRect)) {
                return false;
            }
            // Long products avoid int overflow for large views.
            long visibleArea = (long) clipRect.width() * clipRect.height();
            long totalArea = (long) view.getWidth() * view.getHeight();
            // A zero-sized view never counts as visible, even with zero minimums. minVisiblePx is
            // compared with an area in square pixels.
            if (totalArea <= 0 || visibleArea < minVisiblePx) {
                return false;
            }
            // The percentage test uses integers only. For example, a 400x300 view with 400x150
            // showing and a minimum of 50 gives 100*60000 = 6,000,000 against 50*120000 =
            // 6,000,000, so the view counts as visible.
            return 100 * visibleArea >= (long) minPercentage * totalArea;
        }
    }
}
