package lannerex.id;

import app.common.ConfigStore;
import framework.base.utils.stats.StatsUtil;
import app.common.AppContext;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class LannerexIdStats {
    public static void reportLannerexId(String key, String portal, String lannerexId){
        // Reports only when the cloud flag stats_beylaid_get is on (default off) and key is
        // "lannerex_id".
        if(ConfigStore.getBoolean(AppContext.getContext(), "stats_beylaid_get",false) && "lannerex_id".equals(key)) {
            // LinkedHashMap keeps portal before lannerexId in the event payload.
            HashMap<String, String> stats = new LinkedHashMap<>();
            stats.put("portal", portal);
            stats.put("lannerexId", lannerexId);
            StatsUtil.reportEvent(AppContext.getContext(), "LannerexId_Get", stats);
        }
    }
}
