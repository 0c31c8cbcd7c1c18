/*
 * Process-wide entry point for location data. One shared helper lazily creates a single tracker,
 * and that tracker's last fix is turned into a latitude/longitude string pair. Place and
 * location-name lookups are passed straight through to LocationStore.
 */
package app.location;

import android.util.Pair;

import com.talnero.location.bean.Place;
import com.talnero.location.provider.base.SILocation;

import app.location.store.LocationStore;
import app.location.util.LocationUtils;

import java.util.ArrayList;

public class LocationHelper {
    /**
     * Nested holder whose static field is built when the holder class is first initialized, so
     * every getInstance caller shares one helper.
     */
    public static class InstanceHolder {
        public static final LocationHelper instance = new LocationHelper();

        public static LocationHelper getInstance() {
            return instance;
        }
    }
    public static LocationHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    public LocationTracker tracker;
    private ArrayList<LocationWatcher> mWatchers = new ArrayList<>();

    public class LocationTracker extends LocationWatcher {

        @Override
        public void onLocationChanged(SILocation location) {

        }

        @Override
        public boolean shouldLocationUpdate(SILocation location) {
            // A fresh location is stored through setLocation and false is returned; any other
            // location returns true.
            if (LocationUtils.isLocationFresh(location)) {
                setLocation(location);
                return false;
            }
            return true;
        }

        @Override
        public void onLocationFailed() {

        }
    }

    public LocationHelper() {

    }

    /**
     * @return a pair of latitude/longitude
     */
    public Pair<String, String> getLastLocationPair() {
        SILocation location = getTracker().getLastLocation();
        // Returns null unless LocationUtils accepts the coordinates; otherwise the first element
        // is latitude and the second is longitude.
        if (LocationUtils.hasValidCoordinates(location)) {
            return Pair.create(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        }
        return null;
    }

    public final LocationTracker getTracker() {
        // Created on the first call and reused afterwards; the public field can also be assigned
        // directly.
        if (tracker == null) {
            tracker = new LocationTracker();
        }
        return tracker;
    }

    public Place getPlace() {
        return LocationStore.getPlace();
    }

    public String getLocationName() {
        return LocationStore.getLocationName();
    }

}
