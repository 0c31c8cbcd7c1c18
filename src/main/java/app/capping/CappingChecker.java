/*
 * Decides whether an ad placement, or a spot within one, has reached its frequency caps, using
 * counts and caps read from CappingStore. Each check looks at the daily count first and reads
 * hourly values only when the daily count is still under its cap. A count equal to its cap already
 * counts as capped. The combined checks test load caps only when asked, then showing caps, and
 * return true as soon as one cap is reached, logging each step under the AC.Capping tag.
 */
package app.capping;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads.AdItem;
import app.log.Logger;

public class CappingChecker {
    /**
     * With needCheckPlaceLoadCap false the load counts are never read, and the answer depends only
     * on the showing caps.
     */
    public static boolean isPlaceOutOfCap(@NonNull Context context, @NonNull String place, boolean needCheckPlaceLoadCap) {
        Logger.log("AC.Capping", place + "#isPlaceOutOfCap needCheckPlaceLoadCap = " + needCheckPlaceLoadCap);
        boolean isPlaceOutOfLoadCap = needCheckPlaceLoadCap && isPlaceOutOfLoadCap(context, place);
        Logger.log("AC.Capping", place + "#isPlaceOutOfCap isPlaceOutOfLoadCap = " + isPlaceOutOfLoadCap);
        if (isPlaceOutOfLoadCap) {
            return isPlaceOutOfLoadCap;
        } else {
            isPlaceOutOfLoadCap = isPlaceOutOfShowingCap(context, place);
            Logger.log("AC.Capping", place + "#isPlaceOutOfCap isPlaceOutOfLoadCap = false isPlaceOutOfShowingCap = " + isPlaceOutOfLoadCap);
            return isPlaceOutOfLoadCap;
        }
    }

    /**
     * For callers that only care about showing caps, such as a check made before showing an ad
     * that is already loaded.
     */
    public static boolean isPlaceOutOfCapNoLoad(@NonNull Context context, @NonNull String place) {
        return isPlaceOutOfCap(context, place, false);
    }

    /**
     * A daily count of 5 with a daily cap of 5 returns true without reading hourly values. A count
     * of 4 with cap 5 goes on to the hourly values, where 2 loads against an hourly cap of 2 also
     * returns true.
     */
    public static boolean isPlaceOutOfLoadCap(@NonNull Context context, @NonNull String place) {
        int savedDailyCount = CappingStore.getInstance(context).getPlaceDailyLoadCount(place);
        int configLoadDailyCount = CappingStore.getInstance(context).getPlaceDailyLoadCap(place);
        // Because the comparison is >=, a cap of 0 marks the placement as capped before any load
        // happens.
        boolean isDailyOutOfCap = savedDailyCount >= configLoadDailyCount;
        Logger.log("AC.Capping", place + "#isPlaceOutOfLoadCap isDailyOutOfCap = " + isDailyOutOfCap + " savedDailyCount = " + savedDailyCount + " configLoadDailyCount = " + configLoadDailyCount);
        if (isDailyOutOfCap) {
            return isDailyOutOfCap;
        } else {
            int savedHourlyCount = CappingStore.getInstance(context).getPlaceHourlyLoadCount(place);
            int configHourlyCount = CappingStore.getInstance(context).getPlaceHourlyLoadCap(place);
            boolean isHourlyOutOfCap = savedHourlyCount >= configHourlyCount;
            Logger.log("AC.Capping", place + "#isPlaceOutOfLoadCap isDailyOutOfCap = false isHourlyOutOfCap = " + isHourlyOutOfCap + " savedHourlyCount = " + savedHourlyCount + " configHourlyCount = " + configHourlyCount);
            return isHourlyOutOfCap;
        }
    }

    /**
     * Same daily-then-hourly order as the load check, using show counts and show caps.
     */
    public static boolean isPlaceOutOfShowingCap(@NonNull Context context, @NonNull String place) {
        int savedDailyCount = CappingStore.getInstance(context).getPlaceDailyShowCount(place);
        int configDailyCount = CappingStore.getInstance(context).getPlaceDailyShowCap(place);
        if (savedDailyCount >= configDailyCount) {
            Logger.log("AC.Capping", place + "#isPlaceOutOfShowingCap isDailyOutOfCap = true savedDailyCount = " + savedDailyCount + " configLoadDailyCount = " + configDailyCount);
            return true;
        } else {
            int savedHourlyCount = CappingStore.getInstance(context).getPlaceHourlyShowCount(place);
            int configHourlyCount = CappingStore.getInstance(context).getPlaceHourlyShowCap(place);
            boolean isHourlyOutOfCap = savedHourlyCount >= configHourlyCount;
            Logger.log("AC.Capping", place + "#isPlaceOutOfShowingCap isDailyOutOfCap = false isHourlyOutOfCap = " + isHourlyOutOfCap + " savedHourlyCount = " + savedHourlyCount + " configHourlyCount = " + configHourlyCount);
            return isHourlyOutOfCap;
        }
    }

    /**
     * Spot results are kept apart from placement results; a spot can be capped while its placement
     * is not, and the reverse, because each reads its own counters.
     */
    public static boolean isSpotOutOfCap(@NonNull Context context, @NonNull String place, @NonNull String spot, boolean needCheckLoadCap) {
        Logger.log("AC.Capping", place + "#isPlaceOutOfCap needCheckLoadCap = " + needCheckLoadCap);
        boolean isSpotOutOfLoadCap = needCheckLoadCap && isSpotOutOfLoadCap(context, place, spot);
        Logger.log("AC.Capping", place + "_" + spot + "#isSpotOutOfCap isSpotOutOfLoadCap = " + isSpotOutOfLoadCap);
        if (isSpotOutOfLoadCap) {
            return isSpotOutOfLoadCap;
        } else {
            isSpotOutOfLoadCap = isSpotOutOfShowingCap(context, place, spot);
            Logger.log("AC.Capping", place + "_" + spot + "#isSpotOutOfCap isSpotOutOfLoadCap = false isSpotOutOfShowingCap = " + isSpotOutOfLoadCap);
            return isSpotOutOfLoadCap;
        }
    }

    /**
     * Counters and caps are looked up by the place and spot pair, so spots with the same id under
     * different placements are counted separately.
     */
    public static boolean isSpotOutOfLoadCap(@NonNull Context context, @NonNull String place, @NonNull String spot) {
        int savedDailyCount = CappingStore.getInstance(context).getSpotDailyLoadCount(place, spot);
        int configLoadDailyCount = CappingStore.getInstance(context).getSpotDailyLoadCap(place, spot);
        boolean isDailyOutOfCap = savedDailyCount >= configLoadDailyCount;
        Logger.log("AC.Capping", place + "_" + spot + "#isSpotOutOfLoadCap isDailyOutOfCap = " + isDailyOutOfCap + " savedDailyCount = " + savedDailyCount + " configLoadDailyCount = " + configLoadDailyCount);
        if (isDailyOutOfCap) {
            return isDailyOutOfCap;
        } else {
            int savedHourlyCount = CappingStore.getInstance(context).getSpotHourlyLoadCount(place, spot);
            int configHourlyCount = CappingStore.getInstance(context).getSpotHourlyLoadCap(place, spot);
            boolean isHourlyOutOfCap = savedHourlyCount >= configHourlyCount;
            Logger.log("AC.Capping", place + "_" + spot + "#isSpotOutOfLoadCap isDailyOutOfCap = false isHourlyOutOfCap = " + isHourlyOutOfCap + " savedHourlyCount = " + savedHourlyCount + " configHourlyCount = " + configHourlyCount);
            return isHourlyOutOfCap;
        }
    }

    /**
     * With a daily show count of 3 against a cap of 10, the result rests on the hourly show count
     * and its cap alone.
     */
    public static boolean isSpotOutOfShowingCap(@NonNull Context context, @NonNull String place, @NonNull String spot) {
        int savedDailyCount = CappingStore.getInstance(context).getSpotDailyShowCount(place, spot);
        int configDailyCount = CappingStore.getInstance(context).getSpotDailyShowCap(place, spot);
        boolean isDailyOutOfCap = savedDailyCount >= configDailyCount;
        Logger.log("AC.Capping", place + "_" + spot + "#isSpotOutOfShowingCap isDailyOutOfCap = " + isDailyOutOfCap + " savedDailyCount = " + savedDailyCount + " configLoadDailyCount = " + configDailyCount);
        if (isDailyOutOfCap) {
            return isDailyOutOfCap;
        } else {
            int savedHourlyCount = CappingStore.getInstance(context).getSpotHourlyShowCount(place, spot);
            int configHourlyCount = CappingStore.getInstance(context).getSpotHourlyShowCap(place, spot);
            boolean isHourlyOutOfCap = savedHourlyCount >= configHourlyCount;
            Logger.log("AC.Capping", place + "_" + spot + "#isSpotOutOfShowingCap isDailyOutOfCap = false isHourlyOutOfCap = " + isHourlyOutOfCap + " savedHourlyCount = " + savedHourlyCount + " configHourlyCount = " + configHourlyCount);
            return isHourlyOutOfCap;
        }
    }

    /**
     * Requests always include the load caps, so an item whose spot reached either its load or its
     * showing cap is reported as capped.
     */
    public static boolean isSpotOutOfCapForRequest(@NonNull Context context, @NonNull AdItem item) {
        return isSpotOutOfCap(context, item.getPlacementId(), item.getSpotId(), true);
    }
}
