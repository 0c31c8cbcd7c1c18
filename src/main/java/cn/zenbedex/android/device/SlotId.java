/*
 * Retry job that reads the bytes the run's collector already holds and passes them to
 * Callback.encodeBytes without collecting again. A null profile sends nothing, and any Throwable
 * is swallowed so the job never ends with an error.
 */
package cn.zenbedex.android.device;

/**
 * Uploads the profile the run already collected once more, after a failed or delayed upload.
 */
public class SlotId implements Runnable {

    private final Callback callback;

    public SlotId(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            byte[] profile = Callback.getCollector(callback).getBytes();
            if (profile != null) {
                Callback.encodeBytes(callback, profile);
            }
        } catch (Throwable ignored) {
        }
    }
}
