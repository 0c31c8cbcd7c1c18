/*
 * Thread-related helpers used by the pools and by startup preloading.
 */
package app.task.util;

import app.task.executor.ThreadPools;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程工具
 *
 */
public class ThreadUtils {

    /**
     * 创建指定名称的ThreadFactory
     */
    public static ThreadFactory newThreadFactory(final String name) {
        return new ThreadFactory() {
            AtomicInteger counter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                // Each factory has its own counter starting at 1, so the CPU pool's threads are
                // named CPU_1, CPU_2 and so on.
                Thread t = new Thread(r, name + "_" + counter.getAndIncrement());
                t.setDaemon(false);
                return t;
            }
        };
    }

    public static boolean hasManyCores() {
        // True only with five or more processors.
        return ThreadPools.cpuCountSafe > 4;
    }

    /**
     * Loads the named class, ignoring any failure.
     */
    public static void preloadClass(String classNameStr) {
        try {
            // Class.forName also runs the class's static initializers. Any Throwable, including
            // one for a missing class, is printed and swallowed.
            Class.forName(classNameStr);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
