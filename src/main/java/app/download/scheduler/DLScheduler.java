/*
 * Schedules download tasks. enqueue offers a task to a priority queue and starts a single
 * DispatchLoop on the thread pool if none is marked running. The loop repeatedly calls drainQueue,
 * which polls tasks while the delay policy allows, marks them Running and passes each to execute2.
 * execute2 runs the task on a pool thread, removes it from runningTasks, re-enqueues it if it
 * failed while paused, and wakes the loop. lock guards queue offers and polls and every change to
 * runningTasks.
 */
package app.download.scheduler;

import app.common.ConfigStore;
import app.log.Logger;
import app.common.AppContext;
import framework.base.utils.env.thread.ThreadUtil;

import com.talnero.net.download.DLTask;
import com.talnero.net.download.DLTask.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

final public class DLScheduler {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    public volatile static DLScheduler instance;

    /**
     * While true, drainQueue dispatches nothing and tasks stay queued.
     */
    public boolean paused = false;

    public Object lock = new Object();

    /**
     * Head is the task with the lowest DLPriority value; capacity 10 is only the initial size.
     */
    public PriorityBlockingQueue<DLTask> queue = new PriorityBlockingQueue<DLTask>(10, new PriorityComparator());
    public SchedulePolicy delayPolicy = new SchedulePolicy();
    public DispatchLoop loop = new DispatchLoop();
    /**
     * Tasks handed to execute2 that have not finished yet; changed only while holding lock.
     */
    public List<DLTask> runningTasks = new ArrayList<>();

    public static DLScheduler getInstance() {
        if (instance == null) {
            synchronized (DLScheduler.class) {
                if (instance == null) {
                    instance = new DLScheduler();
                }
            }
        }
        return instance;
    }

    public DLScheduler() {
        ConfigStore.getBoolean(AppContext.getContext(), "allow_pause_dl_Task", true);
        new Placeholder();
    }

    public void enqueue(DLTask task) {
        synchronized (lock) {
            queue.offer(task);
        }
        if (!loop.isRunning()) {
            loop.markRunning();
            ThreadUtil.execute(loop);
        }
    }

    public final void execute2(final DLTask currentTask){
        ThreadUtil.execute(new ThreadUtil.Task(currentTask.getKey()) {
            @Override
            public void execute() {
                // Starts true, so a task that was not executable or that threw is never
                // re-enqueued.
                boolean _ret = true;
                try {
                    if (currentTask.isExecutable()) {
                        _ret = currentTask.execute();
                        Logger.debug("DLScheduler", "execute current task " + currentTask.getKey() + " result:" + _ret);
                    }
                } catch (Exception e) {
                    Logger.warn("DLScheduler", "task exec failed!", e);
                } finally {
                    synchronized (lock) {
                        //不管是什么样的状态都要结束掉
                        runningTasks.remove(currentTask);
                    }
                    // Only a paused task whose execute returned false is retried, after a
                    // one-second sleep on this worker thread; enqueue restarts the loop if it has
                    // stopped.
                    if (!_ret && currentTask.getStatus() == Status.Pause) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            Logger.error("DLScheduler", "execute(final DLTask currentTask)", e);
                            // Restores the interrupt flag that catching InterruptedException
                            // cleared.
                            Thread.currentThread().interrupt();
                        }
                        enqueue(currentTask);
                    }
                    // Wakes the loop from its timed wait so a freed slot is filled at once.
                    synchronized (loop) {
                        loop.notifyAll();
                    }
                }
            }
        });
    }

    public final void drainQueue() {
        if (paused)
            return;

        while (!queue.isEmpty()) {
            DLTask currentTask = null;
            synchronized (lock) {
                if (paused)
                    break;
                // The policy sees a copy of the running list; on refusal the remaining tasks wait
                // for the loop's next pass.
                if (!delayPolicy.canSchedule(new ArrayList<DLTask>(runningTasks)))
                    break;

                currentTask = queue.poll();
                Logger.debug("DLScheduler", "current task status:" + currentTask.getStatus());
                currentTask.setStatus(Status.Running);
                runningTasks.add(currentTask);
            }
            // Called outside lock so submitting to the pool does not block enqueue.
            execute2(currentTask);
        }
    }

    public class Placeholder {
        private AtomicBoolean runningFlag = new AtomicBoolean(false);
    }

    public class DispatchLoop implements Runnable {
        /**
         * Tells enqueue whether a loop is already active, so only one loop is normally started.
         */
        public AtomicBoolean runningFlag = new AtomicBoolean(false);

        public boolean isRunning() {
            synchronized (runningFlag) {
                return runningFlag.get();
            }
        }

        public void markRunning() {
            synchronized (runningFlag) {
                runningFlag.set(true);
            }
        }

        @Override
        public void run() {
            while (!queue.isEmpty()) {
                try {
                    // The monitor is this loop, which wait requires and which execute2 notifies.
                    synchronized (this) {
                        drainQueue();
                        // 每次都新建一个等待队列
                        ArrayList<DLTask> snapshot = new ArrayList<DLTask>();
                        //这里使用锁  ;; 避免因为其他线程对 runningTasks改动而出现问题
                        synchronized (lock){
                            snapshot.addAll(runningTasks);
                        }
                        // A wait time of 0 waits until notified; a negative value throws and the
                        // catch below swallows it, so the loop retries at once.
                        wait(delayPolicy.getWaitTime(snapshot));
                    }
                } catch (Exception e) {
                    // ignore
                }
            }

            synchronized (runningFlag) {
                runningFlag.set(false);
            }
            // A task offered after the last isEmpty check may have seen the flag still set, so
            // check the queue again once the flag is cleared.
            if (!queue.isEmpty() && runningFlag.compareAndSet(false, true)) {
                ThreadUtil.execute(this);
            }
        }

    }

}
