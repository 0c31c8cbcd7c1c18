/*
 * Fans stats calls out to a lazily built list of StatsHandler objects, which getInstance starts
 * with one DefaultStatsHandler registered with StatsCollector. The event methods queue a "stats"
 * task on TaskExecutor, and when that task runs it looks up the handler list and calls each
 * enabled handler, so events reach handlers on the executor rather than on the caller's thread.
 * flush and notifyStart run at once on the calling thread. Sampled events decide on the calling
 * thread whether to queue anything at all.
 */
package app.stats2;

import android.content.Context;

import app.ads.Task2;
import app.ads.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.common.AppContext;
import app.log.Logger;
import app.sampling.EventTracker;

public class StatsManager {
    public static StatsManager instance;
    /**
     * getInstance swaps in a new list rather than editing the current one, so a task already
     * iterating the old list keeps that list.
     */
    public List<StatsHandler> handlers;

    public StatsManager(List<StatsHandler> list) {
        this.handlers = null;
        this.handlers = list;
    }

    /**
     * Static accessor the queued tasks use to read the handler list of the instance passed in.
     */
    public static List getHandlers(StatsManager statsManager) {
        return statsManager.handlers;
    }

    /**
     * Double-checked locking creates the singleton once, and the first handler gets whatever
     * AppContext.getContext() returns at that moment.
     */
    public static StatsManager getInstance() {
        Class<StatsManager> cls = StatsManager.class;
        if (instance == null) {
            synchronized (cls) {
                if (instance == null) {
                    Logger.info("SanStats", "SanStats initialized");
                    List<StatsHandler> list = new ArrayList<>();
                    DefaultStatsHandler defaultStatsHandler = new DefaultStatsHandler(AppContext.getContext(), null, true, true);
                    DefaultStatsHandler.register(defaultStatsHandler);
                    list.add(defaultStatsHandler);
                    instance = new StatsManager(list);
                }
            }
        }
        // Rebuild the handler list if it is empty and a context is now available
        List<StatsHandler> list2 = instance.handlers;
        // The replacement list is built outside the lock, and only the assignment to
        // instance.handlers is locked.
        if ((list2 == null || list2.size() == 0) && AppContext.getContext() != null) {
            List<StatsHandler> list3 = new ArrayList<>();
            DefaultStatsHandler defaultStatsHandler2 = new DefaultStatsHandler(AppContext.getContext(), null, true, true);
            DefaultStatsHandler.register(defaultStatsHandler2);
            list3.add(defaultStatsHandler2);
            synchronized (cls) {
                instance.handlers = list3;
            }
        }
        return instance;
    }

    public static StatsManager current() {
        return getInstance();
    }

    public static void onEvent(Context context, String eventName, String label, HashMap<String, String> params) {
        // The handlers are looked up through current() when the task runs, not when it is
        // submitted, so a rebuilt list is the one used; the debug line is logged after every
        // enabled handler has returned.
        TaskExecutor.getInstance().submitWithPriority(new Task2("stats") {
            @Override
            public void execute() {
                Iterator<StatsHandler> iterator = ((List<StatsHandler>) StatsManager.getHandlers(StatsManager.current())).iterator();
                while (iterator.hasNext()) {
                    StatsHandler next = iterator.next();
                    if (next.isEnabled()) {
                        next.onEventWithLabel(context, eventName, label, params);
                    }
                }
                Logger.debug("SanStats", "#onEvent(): Finish ->" + eventName);
            }
        }, 8);
    }

    public static void onEvent(Context context, String eventName, HashMap<String, String> params) {
        // Same as the labelled variant but calls onEvent, for which DefaultStatsHandler passes a
        // null label.
        TaskExecutor.getInstance().submitWithPriority(new Task2("stats") {
            @Override
            public void execute() {
                Iterator<StatsHandler> iterator = ((List<StatsHandler>) StatsManager.getHandlers(StatsManager.current())).iterator();
                while (iterator.hasNext()) {
                    StatsHandler next = iterator.next();
                    if (next.isEnabled()) {
                        next.onEvent(context, eventName, params);
                    }
                }
                Logger.debug("SanStats", "#onEvent(): Finish ->" + eventName);
            }
        }, 8);
    }

    public static void onRandomEvent(Context context, String eventName, HashMap<String, String> params) {
        // Uses numerator 1 and denominator 100 for the EventTracker.sample call.
        onRandomEvent(context, eventName, params, 100);
    }

    public static void flush() {
        // Runs on the caller's thread and skips disabled handlers.
        Iterator<StatsHandler> iterator = getInstance().handlers.iterator();
        while (iterator.hasNext()) {
            StatsHandler next = iterator.next();
            if (next.isEnabled()) next.flush();
        }
    }

    public static void notifyStart(Context context, String activityName) {
        // Unlike the event methods, this calls onStart on every handler, whether enabled or not,
        // and does so synchronously.
        Iterator<StatsHandler> iterator = getInstance().handlers.iterator();
        while (iterator.hasNext()) {
            StatsHandler next = iterator.next();
            next.onStart(context, activityName);
        }
    }

    public static boolean shouldSample(int numerator, int denominator) {
        // Passes both values unchanged to EventTracker.sample, which makes the sampling decision.
        return EventTracker.sample(numerator, denominator);
    }

    public static void onRandomEvent(Context context, String eventName, HashMap<String, String> params, int denominator) {
        // onSampledEvent with a numerator of 1.
        onSampledEvent(context, eventName, params, 1, denominator);
    }

    public static void onSampledEvent(Context context, String eventName, HashMap<String, String> params, int numerator, int denominator) {
        // The sample is taken before queuing, so a rejected event queues no task; an accepted
        // event follows the same enabled-handler loop as onEvent and logs under the onRandomEvent
        // tag.
        if (shouldSample(numerator, denominator)) {
            TaskExecutor.getInstance().submitWithPriority(new Task2("stats") {
                @Override
                public void execute() {
                    Iterator<StatsHandler> iterator = ((List<StatsHandler>) StatsManager.getHandlers(StatsManager.current())).iterator();
                    while (iterator.hasNext()) {
                        StatsHandler next = iterator.next();
                        if (next.isEnabled()) {
                            next.onEvent(context, eventName, params);
                        }
                    }
                    Logger.debug("SanStats", "#onRandomEvent(): Finish ->" + eventName);
                }
            }, 8);
        }
    }
}
