/*
 * Singleton thread pool that runs submitted tasks on threads made by DeviceIdService, with the
 * shared instance held in DispatcherHolder.
 */
package cn.zenbedex.android.binder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Dispatcher {

    private final ThreadPoolExecutor executor;

    public Dispatcher(Marker marker) {
        this();
    }

    private Dispatcher() {
        int count = Runtime.getRuntime().availableProcessors();
        // With 4 processors there are 4 core threads, rising to at most 7 once the 8-slot queue is
        // full, and the executor's default policy rejects any further tasks.
        executor = new ThreadPoolExecutor(count, count + 3,
                0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(8),
                new DeviceIdService(null));
    }

    public static Dispatcher getInstance() {
        return DispatcherHolder.INSTANCE;
    }

    public static void execute(Runnable run) {
        getInstance().executor.execute(run);
    }
}
