/*
 * Keeps a test override location as a "lat,lng" string in ConfigStore, with an in-memory Pair of
 * string coordinates as a cache. setLocation writes or clears the stored value and drops the
 * cache. getLocation rebuilds the cache lazily from the store. setLocationByCountry maps a country
 * code to coordinates, and the code "NUL" clears the override.
 */
package app.location2;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import san.location.CountryLocation;

import app.common.AppContext;
import app.common.ConfigStore;

public class TestLocation {

    /**
     * 测试用 Location 缓存
     */
    public static Pair<String, String> cachedLocation;
    /**
     * 存入本地的 key
     */
    private static final String KEY_IN_DB = "test_location_gps";


      /**
       * This writes the store and resets cachedLocation, so the next call to
       * getLocation reads the new value.
       */
      public static void setLocation(double lat, double lng){
          // A pair of zeros means clear, so the point 0,0 itself cannot be stored as a test
          // location.
          if (lat == 0 && lng == 0) {
              // 置空 存储
              ConfigStore.putString(AppContext.getContext(), KEY_IN_DB, "");
          } else {
              // 更新 存储
              ConfigStore.putString(AppContext.getContext(), KEY_IN_DB, lat + "," + lng);
          }
          cachedLocation = null;
      }

    public static Pair<String, String> getLocation() {
        if (cachedLocation != null)
            return cachedLocation;

        String cache = ConfigStore.getString(AppContext.getContext(), KEY_IN_DB, "");

        if (!TextUtils.isEmpty(cache)) {
            try {
                String[] args = cache.split(",");
                // Any stored value without exactly two comma-separated parts counts as no
                // location.
                if (args == null || args.length != 2)
                    return null;

                double lat = Double.parseDouble(args[0]);
                double lng = Double.parseDouble(args[1]);

                // Values are reformatted through double parsing, so a stored "1,2" comes back as
                // "1.0" and "2.0".
                cachedLocation = Pair.create(String.valueOf(lat), String.valueOf(lng));
            } catch (Exception e) {
//         need nothing
            }
        }

        return cachedLocation;
    }

    public static void setLocationByCountry(String countryCode) {
        if (TextUtils.equals(countryCode, "NUL")) {
            setLocation(0, 0);
            return;
        }
        CountryLocation country = CountryLocation.getCountryCode(countryCode);
        // An unknown code leaves the stored location unchanged.
        if (country == null) {
            Log.w("SAN", "countryCode not found, pls use #setTestLocation(double lat, double lng)");
            return;
        }
        setLocation(country.lat, country.lng);
    }
}
