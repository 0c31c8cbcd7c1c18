/*
 * Gathers the identity of every network named "adcolony" across all layers of an ad config. It
 * joins them into one comma-separated string and stores it under the "adcolony_ad_ids" key through
 * ClickTracker.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.ClickTracker;
import app.log.Logger;

public class AdColonyIdsHelper {

    /**
     * 获取到所有的adcolony ids并且存储起来
     */
    public static void saveAdColonyIds(Context context, JSONObject adConfig) {
        String zoneIds = "";
        try {
            JSONArray layers = adConfig.optJSONArray("layer_config");
            // Without a layer_config array the method returns before the save, so any value stored
            // earlier is left untouched.
            if (layers == null) return;
            for (int i = 0; i < layers.length(); i++) {
                JSONObject layer = layers.getJSONObject(i);
                JSONArray networks = layer.optJSONArray("network_config");
                // A layer without networks is skipped; the later layers still count.
                if (networks == null) continue;
                for (int j = 0; j < networks.length(); j++) {
                    JSONObject network = networks.getJSONObject(j);
                    if (TextUtils.equals("adcolony", network.optString("name"))) {
                        // The first match adds no leading comma: identities "z1" then "z2" give
                        // "z1", then "z1,z2".
                        zoneIds += TextUtils.isEmpty(zoneIds) ? network.optString("identity") : "," + network.optString("identity");
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error stops the scan, but the ids gathered up to that point are still logged
            // and saved, including an empty string.
            e.printStackTrace();
        }
        Logger.debug("AdColonyZoneIdsHelper", "#saveAllAdColonyIds:" + zoneIds);
        new ClickTracker(context).save("adcolony_ad_ids", zoneIds);
    }
}
