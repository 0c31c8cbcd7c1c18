package app.location;

import com.talnero.location.provider.base.SILocation;

/**
 * Receives location fixes and keeps the last one. A location source asks
 * {@link #shouldLocationUpdate} whether a new fix is wanted, then reports it through
 * {@link #setLocation} or {@link #onLocationFailed}.
 */
public abstract class LocationWatcher {

    private volatile SILocation lastLocation;

    public abstract void onLocationChanged(SILocation location);

    /**
     * @param location the last known fix (may be null)
     * @return true to ask the source for a new fix
     */
    public abstract boolean shouldLocationUpdate(SILocation location);

    public abstract void onLocationFailed();

    /**
     * Keeps the fix as the last one and tells {@link #onLocationChanged}.
     */
    public void setLocation(SILocation location) {
        lastLocation = location;
        onLocationChanged(location);
    }

    /**
     * The last fix set, or null.
     */
    public SILocation getLastLocation() {
        return lastLocation;
    }
}
