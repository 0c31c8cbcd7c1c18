package app.location2;

import android.text.TextUtils;
import android.util.Pair;

import app.common.AppContext;
import app.common.ClickTracker;

/**
 * A location to send to the ad test servers instead of the device's: setting "test_location"
 * ("lat,lon") in the SDK's settings; null when unset.
 */
public class TestLocation {

    public static Pair<String, String> getLocation() {
        String value = new ClickTracker(AppContext.getContext()).getString("test_location", "");
        if (TextUtils.isEmpty(value) || !value.contains(",")) {
            return null;
        }
        String[] parts = value.split(",", 2);
        return new Pair<>(parts[0].trim(), parts[1].trim());
    }
}
