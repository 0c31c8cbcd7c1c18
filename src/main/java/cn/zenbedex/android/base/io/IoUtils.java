/*
 * Closes any Closeable and swallows every Exception, so a cleanup step cannot fail the caller; an
 * Error still propagates.
 */
package cn.zenbedex.android.base.io;

import java.io.Closeable;

public final class IoUtils {

    private IoUtils() {
    }

    /**
     * Closes without throwing; null is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
