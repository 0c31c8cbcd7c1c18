/*
 * Holds one immutable location fix; the Location constructor copies only latitude, longitude, time
 * and provider, leaving out accuracy, altitude and the other fields.
 */
package com.talnero.location.provider.base;

import android.location.Location;

/**
 * A location fix as the app's location code keeps it: latitude, longitude (degrees), the time of
 * the fix (ms since the epoch) and the provider that gave it.
 */
public class SILocation {

    private final double latitude;
    private final double longitude;
    private final long time;
    private final String provider;

    public SILocation(double latitude, double longitude, long time, String provider) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.provider = provider;
    }

    public SILocation(Location location) {
        // A null location throws here, since its getters are called directly.
        this(location.getLatitude(), location.getLongitude(), location.getTime(), location.getProvider());
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }

    public String getProvider() {
        return provider;
    }
}
