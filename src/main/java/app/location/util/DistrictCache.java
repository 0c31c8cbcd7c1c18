/*
 * Reads the district stored as JSON under key_location_district and parses it into a Place,
 * returning null when nothing is stored.
 */
package app.location.util;

import app.common.AppContext;
import lib.util.PreferenceStore;

import com.talnero.location.bean.Place;

public class DistrictCache {
    public static Place loadCachedPlace() {
        PreferenceStore storage = new PreferenceStore(AppContext.getContext());
        String json = storage.getString("key_location_district", null);
        if (json != null) {
            return Place.PlaceParser.parse(json);
        }
        return null;
    }
}
