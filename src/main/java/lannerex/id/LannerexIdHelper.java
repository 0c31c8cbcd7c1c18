/*
 * Returns the lannerex id from the assigned provider, or, when no provider is set, reads it from
 * the lannerex_settings preferences and passes it to LannerexIdStats for reporting.
 */
package lannerex.id;

import app.log.Logger;
import lib.util.PreferenceStore;
import app.common.AppContext;

public class LannerexIdHelper {

    public static LannerexIdProvider provider;

    public static String getLannerexId() {
        // no provider: fall back to the stored lannerex id
        if(provider == null){
            // Gives an empty string when nothing is stored.
            String rid = new PreferenceStore(AppContext.getContext(), "lannerex_settings").getString("lannerex_id", "");
            Logger.debug("LannerexIdHelper", "do not specified creater, stored lannerex id:" + rid);
            LannerexIdStats.reportLannerexId("lannerex_id", "mCreater is null", rid);
            return rid;
        }
        return provider.getLannerexId();
    }
}
