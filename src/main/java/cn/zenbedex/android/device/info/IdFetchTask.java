/*
 * Writes the id that a DeviceIdStore already holds in memory, first to preferences and then to the
 * id file, off the calling thread.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.text.TextUtils;

/**
 * Background job that writes the id a DeviceIdStore holds in memory to preferences and file.
 */
public class IdFetchTask implements Runnable {

    private final DeviceIdStore store;
    private final Context context;

    public IdFetchTask(DeviceIdStore store, Context context) {
        this.store = store;
        this.context = context;
    }

    @Override
    public void run() {
        String deviceId = DeviceIdStore.getCachedId(store);
        // Nothing is written without a context or for a null or empty id, so a blank id never
        // overwrites a stored one.
        if (context == null || TextUtils.isEmpty(deviceId)) {
            return;
        }
        try {
            // If the preferences write throws, the file write is skipped and the failure is
            // swallowed.
            DeviceIdStore.saveToPrefs(context, deviceId);
            DeviceIdStore.saveToFile(context, deviceId);
        } catch (Exception ignored) {
        }
    }
}
