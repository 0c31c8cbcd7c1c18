/*
 * Keeps a running count of primary-host uploads as decimal text in the SDK preferences. record
 * reads, increments and writes the count under the class lock, so two uploads in this process do
 * not lose a count. A stored value that is not a number restarts from 0, so the next write is 1.
 */
package cn.zenbedex.android.device.util;

import android.content.Context;

import cn.zenbedex.android.net.util.Modules;

/**
 * Counts the profile uploads sent to the primary host.
 */
public final class ProfileStats {

    static final String KEY_UPLOADS = "primary_uploads";

    private ProfileStats() {
    }

    public static void record(Context context) {
        if (context == null) {
            return;
        }
        synchronized (ProfileStats.class) {
            int count;
            try {
                count = Integer.parseInt((String) Modules.get(context, KEY_UPLOADS, "0"));
            } catch (NumberFormatException e) {
                count = 0;
            }
            Modules.put(context, KEY_UPLOADS, String.valueOf(count + 1));
        }
    }
}
