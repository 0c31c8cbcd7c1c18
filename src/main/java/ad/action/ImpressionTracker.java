/*
 * Decides when a tracked view has been visible long enough to record an ad impression. trackView
 * registers a view with ViewabilityTracker using the data's minimum percentage and pixel
 * thresholds. The tracker's listener moves views into or out of pendingViews and schedules a check
 * on the handler. VisibilityChecker then polls every 250 ms and records the impression for each
 * pending view whose minimum viewing time has passed. It drops such views from both maps and the
 * tracker, and reposts itself while views remain pending.
 */
package ad.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import ad.viewability.ViewabilityTracker;

public class ImpressionTracker {
    /**
     * With the Context constructor both maps are WeakHashMaps, so views no longer referenced
     * elsewhere drop out without explicit removal.
     */
    @NonNull
    public final Map<View, ImpressionData> trackedViews;
    @NonNull
    public final Map<View, TrackedEntry<ImpressionData>> pendingViews;
    @NonNull
    public final ViewabilityTracker.ViewabilityChecker visibilityChecker;
    @NonNull
    public final ViewabilityTracker viewabilityTracker;
    @NonNull
    public final Handler handler;
    @NonNull
    public final VisibilityChecker pollRunnable;

    public ImpressionTracker(@NonNull Context context) {
        this(new WeakHashMap<View, ImpressionData>(), new WeakHashMap<View, TrackedEntry<ImpressionData>>(), new ViewabilityTracker.ViewabilityChecker(), new ViewabilityTracker(context), new Handler(Looper.getMainLooper()));
    }

    public ImpressionTracker(@NonNull Map<View, ImpressionData> trackedViews, @NonNull Map<View, TrackedEntry<ImpressionData>> pendingViews, @NonNull ViewabilityTracker.ViewabilityChecker visibilityChecker, @NonNull ViewabilityTracker viewabilityTracker, @NonNull Handler handler) {
        this.trackedViews = trackedViews;
        this.pendingViews = pendingViews;
        this.visibilityChecker = visibilityChecker;
        this.viewabilityTracker = viewabilityTracker;
        this.viewabilityTracker.setViewabilityListener(new ViewabilityTracker.ViewabilityListener() {
            @Override
            public void onVisibilityChanged(@NonNull List<View> viewRemove, @NonNull List<View> viewsAdded) {
                Iterator iterator = viewRemove.iterator();

                while (iterator.hasNext()) {
                    View view = (View) iterator.next();
                    // A view reported here but no longer tracked is removed from the visibility
                    // tracker too. A tracked view keeps its existing pending entry when that entry
                    // holds equal data, so repeated reports don't replace it; otherwise a new
                    // entry wraps the current data.
                    ImpressionData snapshot = (ImpressionData) trackedViews.get(view);
                    if (snapshot == null) {
                        removeView(view);
                    } else {
                        TrackedEntry state = pendingViews.get(view);
                        if (state == null || !snapshot.equals(state.data)) {
                            pendingViews.put(view, new TrackedEntry<>(snapshot));
                        }
                    }
                }

                iterator = viewsAdded.iterator();

                while (iterator.hasNext()) {
                    // Views in the second list leave the pending set, so the next poll does not
                    // record them.
                    View view = (View) iterator.next();
                    pendingViews.remove(view);
                }

                scheduleCheck();
            }
        });
        this.handler = handler;
        this.pollRunnable = new VisibilityChecker();
    }

    public void removeView(View view) {
        this.trackedViews.remove(view);
        this.removeFromPending(view);
        this.viewabilityTracker.removeView(view);
    }

    public void clear() {
        this.trackedViews.clear();
        this.pendingViews.clear();
        this.viewabilityTracker.clear();
        this.handler.removeMessages(0);
    }

    public void trackView(View view, @NonNull ImpressionData data) {
        // Compared by identity: passing the same data object again does nothing, while a new
        // object replaces the old registration. Data whose impression is already recorded is never
        // tracked.
        if (this.trackedViews.get(view) != data) {
            removeView(view);
            if (!data.isImpressionRecorded()) {
                this.trackedViews.put(view, data);
                this.viewabilityTracker.addView(view, data.getImpressionMinPercentage(), data.getImpressionMinVisiblePx());
            }
        }
    }

    public void scheduleCheck() {
        // Handler posts carry runnables in messages with code 0, so hasMessages(0) sees a poll
        // that is already queued and no second one is added. clear relies on the same code to
        // cancel it.
        if (!this.handler.hasMessages(0)) {
            this.handler.postDelayed(this.pollRunnable, 250L);
        }

    }

    public final void removeFromPending(View view) {
        this.pendingViews.remove(view);
    }

    public void destroy() {
        this.clear();
        this.viewabilityTracker.destroy();
    }

    public class VisibilityChecker implements Runnable {
        @NonNull
        public final ArrayList<View> pendingRemovals;

        public VisibilityChecker() {
            this.pendingRemovals = new ArrayList();
        }

        @Override
        public void run() {
            Iterator iterator = ImpressionTracker.this.pendingViews.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<View, TrackedEntry<ImpressionData>> entry = (Map.Entry) iterator.next();
                View view = entry.getKey();
                TrackedEntry<ImpressionData> state = entry.getValue();
                if (ImpressionTracker.this.visibilityChecker.hasRequiredTimeElapsed(state.state, ((ImpressionData) state.data).getImpressionMinTimeViewed())) {
                    ((ImpressionData) state.data).recordImpression(view);
                    ((ImpressionData) state.data).setImpressionRecorded();
                    // Removal waits for a second pass because removeView changes pendingViews,
                    // which would break the iterator in the first loop.
                    this.pendingRemovals.add(view);
                }
            }

            iterator = this.pendingRemovals.iterator();

            while (iterator.hasNext()) {
                View view = (View) iterator.next();
                ImpressionTracker.this.removeView(view);
            }

            this.pendingRemovals.clear();
            // Polling stops once nothing is pending, and the next listener event restarts it.
            if (!ImpressionTracker.this.pendingViews.isEmpty()) {
                ImpressionTracker.this.scheduleCheck();
            }

        }
    }

}
