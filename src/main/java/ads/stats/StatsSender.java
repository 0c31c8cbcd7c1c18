/*
 * Sends one Cpi_Relaunch event to the stats manager, with the given package name as its only
 * parameter, pkg.
 */
package ads.stats;

import android.content.Context;

import java.util.HashMap;

import app.stats2.StatsManager;

/**
 * Stats event of an app started again after its CPI install.
 */
public class StatsSender {

    public static void reportLaunch(Context context, String packageName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pkg", packageName);
        StatsManager.onEvent(context, "Cpi_Relaunch", params);
    }
}
