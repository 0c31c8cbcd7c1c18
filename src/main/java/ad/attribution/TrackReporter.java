/*
 * Sends Ad_Show and Ad_Click events to StatsManager, both built from the same parameter map
 * produced by buildParams. Only clicks add the extra value.
 */
package ad.attribution;

import java.util.HashMap;

import ad.AdData2;
import app.common.AppContext;
import app.stats2.StatsManager;

/**
 * Stats events of own-ad shows and clicks.
 */
public class TrackReporter {

    public static void reportShow(AdData2 adData, String portal) {
        StatsManager.onEvent(AppContext.getContext(), "Ad_Show", buildParams(adData, portal, null));
    }

    public static void reportClick(AdData2 adData, String trackExtra, String portal) {
        StatsManager.onEvent(AppContext.getContext(), "Ad_Click", buildParams(adData, portal, trackExtra));
    }

    private static HashMap<String, String> buildParams(AdData2 adData, String portal, String extra) {
        HashMap<String, String> params = new HashMap<>();
        // adData must be non-null, because its ids are read directly. portal is stored as given,
        // even when null.
        params.put("portal", portal);
        params.put("ad_id", adData.getAdId());
        params.put("placement_id", adData.getPlacementId());
        params.put("creative_id", adData.getCreativeId());
        params.put("rid", adData.getRid());
        // extra is left out when null, so show events never carry it.
        if (extra != null) {
            params.put("extra", extra);
        }
        return params;
    }
}
