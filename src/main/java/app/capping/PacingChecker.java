package app.capping;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A placement or spot is out of pacing while less than its configured pacing time has passed
 * since its last load.
 */
public class PacingChecker {

    public static boolean isPlaceOutOfPacing(@NonNull Context context, @NonNull String place) {
        return isOutOfPacing(context, place, null);
    }

    public static boolean isSpotOutOfPacing(@NonNull Context context, @NonNull String place, @NonNull String spot) {
        return isOutOfPacing(context, place, spot);
    }

    private static boolean isOutOfPacing(Context context, String place, String spot) {
        CappingStore store = CappingStore.getInstance(context);
        long pacing = store.getPacing(place, spot);
        if (pacing <= 0) {
            return false;
        }
        return System.currentTimeMillis() - store.getLastTime(place, spot, CappingStore.LOAD) < pacing;
    }
}
