package cn.zenbedex.android.device.info;

import android.content.Context;

/**
 * Background job that applies both decoded parts of one value to the context.
 */
public class InfoCollectionTask implements Runnable {
    private String value;
    private Context context;

    public InfoCollectionTask(Context context, String value) {
        this.value = value;
        this.context = context;
    }

    @Override
    public void run() {
        // Any exception is swallowed; if store fails, persist is skipped.
        try {
            DeviceIdManager.saveIdToBundle(context, DeviceIdManager.decrypt(1, value));
            DeviceIdManager.saveIdToFile(context, DeviceIdManager.decrypt(2, value));
        } catch (Exception e) {
        }
    }
}
