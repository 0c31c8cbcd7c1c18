/*
 * Sends one "Ad_DeepLink" stats event built from ten strings, each put unchanged under its own
 * key; nothing is checked, so null arguments become null values.
 */
package sdk.stats;

import java.util.HashMap;

import app.common.AppContext;
import app.stats2.StatsManager;

/**
 * Stats event of a deep link opened (or not) after its app got installed.
 */
public class DeepLinkStats {

    public static void statsDeepLink(String trackValue, String adId, String pid, String placementId, String creativeId,
                                     String label, String result, String reason, String cpiParam, String deepLinkUrl) {
        HashMap<String, String> params = new HashMap<>();
        // The map keys, not the parameter names, are what the event carries: trackValue goes out
        // as "track", cpiParam as "cpiparam" and deepLinkUrl as "url".
        params.put("track", trackValue);
        params.put("ad_id", adId);
        params.put("pid", pid);
        params.put("placement_id", placementId);
        params.put("creative_id", creativeId);
        params.put("label", label);
        params.put("result", result);
        params.put("reason", reason);
        params.put("cpiparam", cpiParam);
        params.put("url", deepLinkUrl);
        StatsManager.onEvent(AppContext.getContext(), "Ad_DeepLink", params);
    }
}
