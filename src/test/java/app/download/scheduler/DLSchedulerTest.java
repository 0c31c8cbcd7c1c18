/*
 * Drives DLScheduler with Task, a DLTask whose execute records its key, signals that it has
 * started and then blocks on a latch, so the test decides when a download slot frees. A
 * SchedulePolicy of 1 leaves a single slot, so queued tasks wait and are then ordered by priority.
 */
package app.download.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talnero.net.download.DLTask;
import com.talnero.net.download.Defs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DLSchedulerTest {

    /**
     * Static so that every Task appends to it; the order of keys is the order in which execute
     * ran.
     */
    private static final List<String> ran = new CopyOnWriteArrayList<>();

    private static class Task extends DLTask {
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch release;

        Task(String key, Defs.Feature feature, CountDownLatch release) {
            super(key, feature);
            this.release = release;
        }

        @Override
        public boolean execute() throws Exception {
            ran.add(getKey());
            started.countDown();
            // Waits at most 5 seconds, so a task still finishes if its latch is never released.
            release.await(5, TimeUnit.SECONDS);
            setStatus(Status.Completed);
            return true;
        }
    }

    @Test
    public void higherPriorityTaskRunsFirstOnceTheBusySlotFrees() throws Exception {
        DLScheduler scheduler = DLScheduler.getInstance();
        scheduler.delayPolicy = new SchedulePolicy(1);
        CountDownLatch gate = new CountDownLatch(1);
        // A latch with count 0 is already open: tasks given it finish as soon as they run.
        CountDownLatch open = new CountDownLatch(0);
        Task busy = new Task("busy", Defs.Feature.Normal, gate);
        Task normal = new Task("normal", Defs.Feature.Normal, open);
        Task upgrade = new Task("upgrade", Defs.Feature.UpgradePkgDl, open);

        scheduler.enqueue(busy);
        assertTrue(busy.started.await(5, TimeUnit.SECONDS));
        scheduler.enqueue(normal);
        scheduler.enqueue(upgrade);
        // Leaves time in which a second task could have started, so the next assertion shows that
        // none did.
        Thread.sleep(300);
        // the policy allows one running download: both wait while "busy" runs
        assertEquals(Arrays.asList("busy"), ran);

        gate.countDown();
        assertTrue(normal.started.await(5, TimeUnit.SECONDS));
        // upgrade was enqueued after normal but runs first because of its UpgradePkgDl feature.
        assertEquals(Arrays.asList("busy", "upgrade", "normal"), ran);
    }

    @Test
    public void pausedTasksRankBeforeOthersOfTheirKind() {
        Task paused = new Task("p", Defs.Feature.VideoCache, null);
        paused.setStatus(DLTask.Status.Pause);
        // A Normal task gets Integer.MAX_VALUE, which matches it running last above; the
        // comparator ranks the paused VideoCache task before an unpaused one.
        assertEquals(15490, DLPriority.priorityOf(paused));
        assertEquals(Integer.MAX_VALUE, DLPriority.priorityOf(new Task("n", Defs.Feature.Normal, null)));
        assertTrue(new PriorityComparator().compare(paused, new Task("v", Defs.Feature.VideoCache, null)) < 0);
    }
}
