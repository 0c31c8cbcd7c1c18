/*
 * Keeps a single instance for the whole process, and getInstance registers it lazily, so
 * AppContext must hold an Application before any lifecycle events can arrive. Each lifecycle event
 * first updates the weakly held top activity where that applies, then passes the event to the
 * registered callbacks in the order they were added. Background detection itself is left to
 * ActivityTracker; this class only reads its static state.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import app.common.AppContext;
import app.lifecycle.ActivityTracker;
import app.worker.WorkManagerHelper;

/**
 * Knows the activity on top and whether the app is in the background, from the application's
 * activity lifecycle, and passes the lifecycle on to the callbacks added to it (ad SDKs that need
 * resume/pause). It registers itself with the application on first use, once AppContext holds the
 * application; foreground/background is counted by the app's ActivityTracker. When the app leaves
 * the screen it starts the exit schedule of the background work (WorkManagerHelper).
 */
public final class TopActivityProvider implements Application.ActivityLifecycleCallbacks {

    /**
     * Created when the class loads; registration happens later in getInstance, not in the
     * constructor.
     */
    private static final TopActivityProvider INSTANCE = new TopActivityProvider();

    /**
     * Package prefixes of the activities that show full-screen ads.
     */
    private static final String[] AD_ACTIVITY_PREFIXES = {
            "com.brivatix.mads.",
            "com.google.android.gms.ads.",
            "com.applovin.",
            "com.ironsource.",
            "com.mbridge.msdk.",
            "com.bytedance.sdk.openadsdk."
    };

    /**
     * Copy-on-write, so each dispatch loop iterates over a snapshot and a callback added during a
     * dispatch does not break the loop.
     */
    private final CopyOnWriteArrayList<ActivityCallback> callbacks = new CopyOnWriteArrayList<>();
    private final ActivityTracker tracker = new ActivityTracker();
    /**
     * Held weakly so that a stale top activity can still be garbage-collected, and volatile so
     * that readers on other threads see the latest reference.
     */
    private volatile WeakReference<Activity> topActivity = new WeakReference<>(null);
    /**
     * The application that both this instance and the tracker are currently registered with; it is
     * written only inside the synchronized register.
     */
    private volatile Application registeredWith;

    /**
     * Lifecycle of the app's activities, as Application.ActivityLifecycleCallbacks gives it.
     */
    public interface ActivityCallback {
        void onActivityCreated(Activity activity, Bundle bundle);

        void onActivityStarted(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityStopped(Activity activity);

        void onActivityDestroyed(Activity activity);
    }

    private TopActivityProvider() {
    }

    public static TopActivityProvider getInstance() {
        // Every call retries registration, and register returns at once when the same application
        // is already registered, so repeated calls cost only a comparison.
        Context context = AppContext.getContext();
        if (context instanceof Application) {
            INSTANCE.register((Application) context);
        }
        return INSTANCE;
    }

    /**
     * Registers with the application once; a later application (a new process run) replaces it.
     */
    public synchronized void register(Application application) {
        if (application == null || application == registeredWith) {
            return;
        }
        // Both listeners are removed from the old application before joining the new one, so
        // neither stays attached to two applications.
        if (registeredWith != null) {
            registeredWith.unregisterActivityLifecycleCallbacks(this);
            registeredWith.unregisterActivityLifecycleCallbacks(tracker);
        }
        registeredWith = application;
        // The tracker is registered first, so that during the same stopped event its background
        // state is already updated when this instance's onActivityStopped calls isBackground.
        application.registerActivityLifecycleCallbacks(tracker);
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * The last activity created or resumed that is not yet destroyed; null when there is none.
     */
    public Activity getTopActivity() {
        Activity activity = topActivity.get();
        // A finishing activity is treated as gone even before onActivityDestroyed clears the
        // reference.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return activity;
    }

    public boolean isBackground() {
        return ActivityTracker.isBackground();
    }

    /**
     * True while the top activity is one that shows a full-screen ad.
     */
    public boolean isAdShowing() {
        Activity activity = getTopActivity();
        if (activity == null) {
            return false;
        }
        String name = activity.getClass().getName();
        for (String prefix : AD_ACTIVITY_PREFIXES) {
            // This is a prefix match, so any class in these packages or their subpackages counts
            // as an ad screen.
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public void addActivityCallback(ActivityCallback callback) {
        if (callback != null) {
            // addIfAbsent compares with equals, so adding the same callback twice registers it
            // only once; this class offers no way to remove a callback.
            callbacks.addIfAbsent(callback);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // An activity becomes the top one as soon as it is created, before it resumes, so an ad
        // activity that is being created already counts for isAdShowing.
        topActivity = new WeakReference<>(activity);
        for (ActivityCallback callback : callbacks) {
            callback.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (ActivityCallback callback : callbacks) {
            callback.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming an earlier activity makes it the top one again, for example when the activity
        // above it finishes.
        topActivity = new WeakReference<>(activity);
        for (ActivityCallback callback : callbacks) {
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityCallback callback : callbacks) {
            callback.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityCallback callback : callbacks) {
            callback.onActivityStopped(activity);
        }
        // The last visible activity stopped: the app left the screen, and the background work
        // takes its exit schedule.
        if (isBackground()) {
            // Uses the application context rather than the stopping activity, and passes "EXIT" as
            // the worker's argument.
            WorkManagerHelper.startExitWorker(activity.getApplicationContext(), "EXIT");
        }
    }

    /**
     * Not part of ActivityCallback, so saved-state events are not passed on to the callbacks.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only when the destroyed activity is still the top one; a
        // destroy that arrives after another activity was created or resumed leaves the newer
        // reference in place.
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
        for (ActivityCallback callback : callbacks) {
            callback.onActivityDestroyed(activity);
        }
    }
}
