/*
 * Coordinates the wait between an id batch and its suppliers with one CountDownLatch per
 * DataSource, kept in a static map shared by all batches. The waiter calls watch before starting
 * the supplier and then awaits the returned latch. The supplier, or onBindFailed, calls dispatch
 * to release it, and forget removes the entry afterwards.
 */
package cn.zenbedex.android.binder.base.base;

import cn.zenbedex.android.binder.Options;
import cn.zenbedex.android.binder.base.DataSource;
import cn.zenbedex.android.binder.base.Listener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Where the id suppliers say that they have answered: a supplier calls dispatch(this) once its ids
 * can be read (its service connected, or it has nothing to connect to). One instance per id batch
 * is also the listener the suppliers are built with, so a failed bind ends the wait too.
 */
public class Dispatcher implements Listener {

    /**
     * Static and concurrent because suppliers signal from other threads. dispatch ignores a source
     * with no entry, one that was never watched or was already forgotten.
     */
    private static final Map<DataSource, CountDownLatch> waiting = new ConcurrentHashMap<>();

    public final Options options;

    public Dispatcher(Options options) {
        this.options = options;
    }

    /**
     * Starts waiting for a supplier. Call it before starting the supplier, since some answer
     * at once, on the caller's thread.
     */
    public static CountDownLatch watch(DataSource source) {
        CountDownLatch latch = new CountDownLatch(1);
        // putIfAbsent keeps a single latch per source: a second watch before forget receives the
        // first latch, so one dispatch releases both waiters.
        CountDownLatch earlier = waiting.putIfAbsent(source, latch);
        return earlier != null ? earlier : latch;
    }

    /**
     * Stops waiting for a supplier (after it answered or the wait timed out).
     */
    public static void forget(DataSource source) {
        waiting.remove(source);
    }

    public static void dispatch(DataSource source) {
        CountDownLatch latch = waiting.get(source);
        if (latch != null) {
            latch.countDown();
        }
    }

    @Override
    public void onBindFailed(DataSource source) {
        dispatch(source);
    }
}
