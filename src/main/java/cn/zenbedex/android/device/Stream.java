/*
 * Background half of a collect-then-wait handshake. The run starts this job and waits on the
 * latch. The latch is counted down in finally, so the waiting run is released even when collection
 * throws.
 */
package cn.zenbedex.android.device;

import java.util.concurrent.CountDownLatch;

/**
 * Collects the profile into the run's collector, then releases the waiting run.
 */
public class Stream implements Runnable {

    private final Callback callback;
    private final CountDownLatch latch;

    public Stream(Callback callback, CountDownLatch latch) {
        this.callback = callback;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            Callback.getCollector(callback).collectProfile();
        } catch (Throwable ignored) {
            // The run reads whatever the collector holds once the latch is released.
        } finally {
            latch.countDown();
        }
    }
}
