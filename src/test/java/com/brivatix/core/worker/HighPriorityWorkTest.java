/*
 * Schedules the HighPriority work through WorkManagerHelper and checks the two stats events its
 * run records, Alive_WakeUp and BG_Worker. A StatsDelegate captures events into a map keyed by
 * event name. The test pumps the main looper until BG_Worker appears or about 10 s pass.
 */
package com.brivatix.core.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.common.AppContext;
import app.common.ConfigStore;
import app.worker.WorkManagerHelper;
import framework.app.core.StatsDelegate;
import framework.base.utils.stats.StatsUtil;

/** The scheduled HighPriority work runs through WorkManager, records the wake-up and its run. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HighPriorityWorkTest {

    @Test
    public void periodicWorkRunsAndRecordsTheWakeUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // As on a device: the app runs in the process named after its package (WorkManager only
        // schedules there).
        context.getApplicationInfo().processName = context.getPackageName();
        AppContext.init(context);
        // A concurrent map is used because events may be reported from worker threads. If an event
        // name repeats, only its last parameters are kept.
        final Map<String, Map<String, String>> events = new ConcurrentHashMap<>();
        StatsUtil.init(context, new StatsDelegate() {
            @Override
            public void onEvent(Context ctx, String eventName, String label, HashMap<String, String> params) {
                events.put(eventName, params);
            }
        });
        ConfigStore.putString(context, "off_worker_fore", "false");

        WorkManagerHelper.startWorker(context, "init");
        // Up to 500 rounds of 20 ms; each round runs the main looper's pending work.
        for (int i = 0; i < 500 && !events.containsKey("BG_Worker"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        Map<String, String> wakeUp = events.get("Alive_WakeUp");
        assertNotNull("the run records the wake-up", wakeUp);
        // The wake-up names its portal job_scheduler and its cause init, the argument given to
        // startWorker.
        assertEquals("job_scheduler", wakeUp.get("portal"));
        assertEquals("init", wakeUp.get("cause"));
        Map<String, String> run = events.get("BG_Worker");
        assertNotNull("the run is tracked after its steps", run);
        assertEquals("HighPriority", run.get("portal"));
        assertEquals("init", run.get("from"));
        // tags is a string here, so the unique work name is checked as a substring.
        assertTrue("scheduled as the unique HighWork", run.get("tags").contains("HighWork"));
    }
}
