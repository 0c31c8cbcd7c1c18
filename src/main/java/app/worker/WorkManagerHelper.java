/*
 * Schedules the periodic HighPriorityWork job from either the foreground path (doWorker) or the
 * exit path (doExitWorker). It runs that work at once on TaskExecutor instead when a config switch
 * disables scheduling or no WorkManager instance is available. Each path is rate-limited through
 * WorkThrottle timestamps, initializes WorkManager lazily behind a shared flag, and re-enters
 * itself once initialization finishes. Both paths enqueue under the unique name "HighWork" with
 * REPLACE, so the latest call sets the period and the "from" input of the single scheduled job.
 */
package app.worker;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.brivatix.core.worker.HighPriorityWork;

import app.ads.Task2;
import app.ads.TaskExecutor;
import app.common.AppContext;
import app.common.ConfigStore;

import app.log.Logger;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class WorkManagerHelper {

   /**
    * Set true after the first initialization attempt, even a failed one, and shared by both paths.
    */
   public static final AtomicBoolean workManagerInitialized = new AtomicBoolean(false);

   public static void startWorker(Context context,final String from){
       doWorker(context,from);
   }

   public static void startExitWorker(Context context,String from){
       doExitWorker(context,from);
   }

    public static void doWorker(final Context context, final String from) {
        Logger.info("WorkerManager","#doWorker "+from);
        // The switch defaults to true, so unless config says otherwise any scheduled "HighWork" is
        // cancelled and the work runs once directly.
        if(isForegroundWorkDisabled()) {
            Logger.info("WorkerManager","#doWorker isOffFore ");
            cancelWorkByTag(context, "HighWork");
            executeAsTask(context, from);
            return;
        }
        long interval = getForegroundInterval();
        // The throttle window equals the job's period, by default 1800000 ms (30 minutes), so
        // another call within that window does nothing.
        if (!WorkThrottle.isIntervalElapsed(context, "high_priority_time", interval)) {
            Logger.info("WorkerManager","#doWorker WorkManager "+from+" cannot");
            return;
        }

        final boolean wmInitialized = workManagerInitialized.get();
        if (!wmInitialized) {
            // After init, the listener calls startWorker again. The throttle check passes a second
            // time because this path has not recorded a time yet.
            initWorkManager(context, new InitListener() {
                @Override
                public void onInitFinished() {
                    startWorker(context,from);
                }
            });
            return;
        }
        Logger.info("WorkerManager","#doWorker WorkManager "+from);

        // The time is recorded before enqueueing and written asynchronously, so a call made right
        // after this one may still read the older timestamp.
        WorkThrottle.recordTime(context, "high_priority_time");
        final WorkManager wmInstance = getWorkManager(context);
        if (wmInstance == null) {
            Logger.info("WorkerManager","#doWorker wmInstance is null");
            executeAsTask(context, from);
            return;
        }

        // WorkManager raises any period shorter than its 15-minute minimum to that minimum.
        PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(
                HighPriorityWork.class, interval, TimeUnit.MILLISECONDS)
                .addTag("HighWork")
                .setInputData(new Data.Builder()
                        .putString("from",from)
                        .build()).build();


        wmInstance.enqueueUniquePeriodicWork("HighWork",
                ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest);
    }

    public static boolean isForegroundWorkDisabled() {
        return ConfigStore.getBoolean(AppContext.getContext(),"off_worker_fore",true);
    }

    public static long getForegroundInterval() {
        return ConfigStore.getLong(AppContext.getContext(),"worker_interval_fore", 1800000L);
    }

    @Nullable
    public static WorkManager getWorkManager(Context context) {
        // Any exception from WorkManager.getInstance, such as when it is not initialized, is
        // swallowed. Null is returned instead, so callers fall back to executeAsTask.
        WorkManager manager = null;
        try {
            manager = WorkManager.getInstance(context);
        } catch (Exception ignored) {
        }
        return manager;
    }

    public static void cancelWorkByTag(Context context, String tag) {
        final WorkManager wmInstance = getWorkManager(context);
        if (wmInstance != null) {
            Logger.info("WorkerManager","#cancelExistWorkByTag  "+tag);
            wmInstance.cancelAllWorkByTag(tag);
        }
    }

    public static void initWorkManager(final Context context, InitListener initListener) {

        Logger.info("WorkerManager","#initWorkManager "+workManagerInitialized);

        final boolean initialized = workManagerInitialized.get();
        if (initialized) {
            initListener.onInitFinished();
            return;
        }

        try {
            // One pool serves as both WorkManager's worker executor and its task executor. The
            // JobScheduler job ids it uses are limited to 10000 through 20000.
            IoThreadPool io_executor = new IoThreadPool();

            Configuration config = new Configuration.Builder()
                    .setExecutor(io_executor)
                    .setTaskExecutor(io_executor)
                    .setJobSchedulerJobIdRange(10000, 20000)
                    .build();

            WorkManager.initialize(context, config);
        } catch (Exception e) {
            Logger.info("WorkerManager","#initWorkManager "+e);
        }finally {
            // The flag is set and the listener called in finally, so even if initialize throws,
            // the caller continues once instead of retrying init. It then reaches getWorkManager
            // or its null fallback.
            workManagerInitialized.set(true);
            initListener.onInitFinished();
        }


    }

    public static boolean isBackgroundWorkDisabled() {
        return ConfigStore.getBoolean(AppContext.getContext(),"off_worker_back",true);
    }

    public static long getBackgroundInterval() {
        return ConfigStore.getLong(AppContext.getContext(),"worker_interval_back", 7200000L);
    }

    public interface InitListener {
        void onInitFinished();
    }

    /**
     * Unlike doWorker, this method is synchronized, so concurrent exit calls run one at a time.
     */
    public static synchronized void doExitWorker(final Context context,final String from) {

        Logger.info("WorkerManager","#doWorker "+"EXIT");

        if(isBackgroundWorkDisabled()) {
            Logger.info("WorkerManager","#doWorker isOffBackWorker ");
            cancelWorkByTag(context, "HighWork");
            executeAsTask(context, "EXIT");
            return;
        }

        // A fixed 20000 ms window, separate from the job period, limits how often the exit path
        // reschedules.
        if (!WorkThrottle.isIntervalElapsed(context, "ExitWork", 20000L)) {
            Logger.info("WorkerManager","#doWorker WorkManager "+"EXIT"+" cannot");
            return;
        }

        final boolean wmInitialized = workManagerInitialized.get();
        if (!wmInitialized) {
            initWorkManager(context, new InitListener() {
                @Override
                public void onInitFinished() {
                    startExitWorker(context,"EXIT");
                }
            });

            return;
        }
        Logger.info("WorkerManager","#doWorker WorkManager "+"EXIT");

        WorkThrottle.recordTime(context, "ExitWork");
        final WorkManager wmInstance = getWorkManager(context);
        if (wmInstance == null) {
            Logger.info("WorkerManager","#doWorker wmInstance is null");
            executeAsTask(context, "EXIT");
            return;
        }

        // The period comes from the background setting, by default 7200000 ms (two hours). It
        // replaces any foreground-scheduled job of the same name.
        PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(
                HighPriorityWork.class, getBackgroundInterval(), TimeUnit.MILLISECONDS)
                .addTag("HighWork")
                .setInputData(new Data.Builder()
                        .putString("from","EXIT")
                        .build()).build();

        wmInstance.enqueueUniquePeriodicWork("HighWork",
                ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest);
    }

    /**
     * Runs HighPriorityWork.runWork once on TaskExecutor with the given origin, bypassing
     * WorkManager.
     */
    public static void executeAsTask(final Context context, final String from) {
        Logger.info("WorkerManager","#executeAsTask  "+from);
        TaskExecutor.getInstance().submit(new Task2(){
            @Override
            public void execute() throws Exception {
                HighPriorityWork.runWork(context,from);
            }
        });
    }


}
