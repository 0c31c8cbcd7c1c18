package app.util2;

import android.app.PendingIntent;
import android.os.Build;

public class PendingIntentCompat {

    // FLAG_MUTABLE on Android 12 and later, FLAG_UPDATE_CURRENT before
    public static int getDefaultFlags() {
        // Returns exactly one flag, and the choice depends only on the running SDK level.
        return Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
    }
}
