/*
 * Supplies a thread pool, used as WorkManager's executors, whose threads are created on demand.
 * Its nested factory names each thread "<prefix>-<pool number>-Thread-<n>" and resets the daemon
 * and priority settings a thread inherits.
 */
package app.worker;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class IoThreadPool extends ThreadPoolExecutor {

    /**
     * Clamps processors minus one to 2..6, then multiplies by 3 and adds 1, giving 7 to 19. With 8
     * processors, min(7,6)=6 and 6*3+1=19. With 1 processor, max(2,0)=2, giving 7.
     */
    public static final int corePoolSize = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 6)) * 3 + 1;

    public IoThreadPool() {
        // A SynchronousQueue holds no tasks, so each task goes to an idle thread or a new one.
        // Threads above the core count end after 60 idle seconds.
        super(corePoolSize,
                Integer.MAX_VALUE,
                60L,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new NamedThreadFactory("IO"));
    }

    public static class NamedThreadFactory implements ThreadFactory {
        /**
         * Static, so each factory made in the process gets its own pool number.
         */
        public static final AtomicInteger poolNumber = new AtomicInteger(1);
        public final ThreadGroup group;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public NamedThreadFactory(String namePrefix) {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            this.namePrefix = namePrefix + "-"
                    + poolNumber.getAndIncrement()
                    + "-Thread-";
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(group, runnable,
                    namePrefix + threadNumber.getAndIncrement(),
                    0L);
            // A new thread inherits daemon status and priority from the creating thread, so both
            // are reset here.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
            return thread;
        }
    }
}
