/*
 * Holds a Context and a LocationManager, supplied together through create(), and forwards both to
 * the collector's location lookup whenever get() or queryLocation() runs.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.location.LocationManager;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class LocationInfoProvider implements ConfigBundle {

    private final LocationManager locationManager;
    private Context context;

    private LocationInfoProvider(Context context, LocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
    }

    @Override
    public Object get() throws Throwable {
        // Delegates to queryLocation(), so both entry points reach the collector with the same
        // arguments; here the Integer is returned typed as Object.
        return queryLocation();
    }

    public Integer queryLocation() {
        return DeviceInfoCollector.getLocationInfo(context, locationManager);
    }

    public static LocationInfoProvider create(Context context, LocationManager locationManager) {
        return new LocationInfoProvider(context, locationManager);
    }
}
