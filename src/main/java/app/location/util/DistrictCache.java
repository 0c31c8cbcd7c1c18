package app.location.util;

import app.common.base.runtime.context.AppContext;
import app.common.base.settings.SettingsStore;

import com.talnero.location.bean.Place;

public class DistrictCache {
    public static Place loadCachedPlace() {
        SettingsStore storage = new SettingsStore(AppContext.getContext());
        // Returns null when nothing is stored under the key; otherwise the stored JSON is parsed.
        String json = storage.getString("key_location_district", null);
        if (json != null) {
            return Place.PlaceParser.parse(json);
        }
        return null;
    }
}
