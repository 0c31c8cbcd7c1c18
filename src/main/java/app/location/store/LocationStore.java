package app.location.store;

import com.talnero.location.bean.Place;

import app.location.util.DistrictCache;

/**
 * The place last resolved for the device, as stored under "key_location_district".
 */
public class LocationStore {

    /**
     * The stored place, or null.
     */
    public static Place getPlace() {
        return DistrictCache.loadCachedPlace();
    }

    /**
     * The stored place as "city-district-street", or null when nothing is stored.
     */
    public static String getLocationName() {
        Place place = getPlace();
        return place == null ? null : place.formatAddress();
    }
}
