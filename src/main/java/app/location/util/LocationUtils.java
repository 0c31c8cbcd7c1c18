/*
 * Static location helpers: permission and system-setting checks, validation of coordinates and fix
 * age, and a rule choosing the better of two Android fixes by age, accuracy and provider.
 */
package app.location.util;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import app.common.AppContext;

import com.talnero.location.provider.base.SILocation;

public class LocationUtils {
    public static final String[] LOCATION_PERMISSIONS = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    public static boolean hasLocationPermission() {
        // Before API 23, permissions are granted at install, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < 23) return true;
        return hasAnyPermission(AppContext.getContext(), LOCATION_PERMISSIONS);
    }

    public static boolean hasAnyPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            // 0 is PermissionChecker.PERMISSION_GRANTED; either permission is enough, and an empty
            // list yields false.
            if (PermissionChecker.checkSelfPermission(context, permission) == 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLocationEnabled() {
        Context context = AppContext.getContext();
        if (context == null) return false;

        // API 19 and later read location_mode, where 0 means off; older versions check that the
        // allowed-providers list is non-empty.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                int mode = Settings.Secure.getInt(AppContext.getContext().getContentResolver(), "location_mode");
                return mode != 0;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String allowed = Settings.Secure.getString(AppContext.getContext().getContentResolver(), "location_providers_allowed");
            return !TextUtils.isEmpty(allowed);
        }
    }

    public static boolean hasValidCoordinates(SILocation location) {
        if (location == null) return false;
        // A 0.0 latitude or longitude counts as no fix, so points exactly on the equator or prime
        // meridian are rejected.
        return location.getLongitude() != 0.0 && location.getLatitude() != 0.0;
    }

    public static boolean isLocationFresh(SILocation location) {
        if (location == null) return false;
        // The fix may be newer or older by less than the window: seconds from LocationConfig
        // (called with 1800) times 1000 gives milliseconds.
        return Math.abs(System.currentTimeMillis() - location.getTime()) < LocationConfig.getValidSeconds(1800l) * 1000;
    }

    public static boolean equalsNullSafe(String o1, String o2) {
        if (o1 == null) return o2 == null;
        else return o1.equals(o2);

    }

    public static boolean isBetterLocation(Location newLocation, Location currentBestLocation) {
        if (newLocation == null) return false;
        if (currentBestLocation == null) return true;

        // Beyond two minutes (120000 ms) age alone decides: a much newer fix wins and a much older
        // one loses.
        long timeDiff = newLocation.getTime() - currentBestLocation.getTime();
        if (timeDiff > 1000 * 60 * 2) return true;
        if (timeDiff < -1000 * 60 * 2) return false;

        // Android accuracy is a radius, so lower is better; the int cast drops fractions, so a 0.7
        // m difference counts as 0.
        int accuracyDiff = (int) (newLocation.getAccuracy() - currentBestLocation.getAccuracy());
        boolean notLessAccurate = accuracyDiff <= 0;
        boolean significantlyLessAccurate = accuracyDiff > 200;
        boolean fromSameProvider = equalsNullSafe(newLocation.getProvider(), currentBestLocation.getProvider());

        if (notLessAccurate && timeDiff > 0) return true;
        else if (timeDiff == 0) {
            return accuracyDiff >= 0;
        } else {
            if (accuracyDiff == 0) return timeDiff >= 0;
            else {
                // Example: a fix 30 s older and 10 m worse returns false through timeDiff; one 300
                // m worse from the same provider also returns false.
                if (!significantlyLessAccurate || !fromSameProvider) return timeDiff >= 0;
                else return false;
            }
        }
    }
}
