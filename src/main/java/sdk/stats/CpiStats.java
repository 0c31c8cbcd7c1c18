/*
 * Sends one stats event when a package is added and another when one is upgraded, each with the
 * package name and its version as strings; the upgrade event also carries a tracker label and
 * result code.
 */
package sdk.stats;

import java.util.HashMap;

import app.common.AppContext;
import app.stats2.StatsManager;

/**
 * Stats events of added and upgraded packages.
 */
public class CpiStats {

    public static void statsPackageAdd(String packageName, String versionName, int versionCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pkg", packageName);
        params.put("version_name", versionName);
        // The version code goes out as its decimal string, while a null name or version name is
        // put as a null value.
        params.put("version_code", String.valueOf(versionCode));
        StatsManager.onEvent(AppContext.getContext(), "Cpi_PackageAdd", params);
    }

    public static void statsPackageUpgrade(String packageName, String versionName, int versionCode, String label, int code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pkg", packageName);
        params.put("version_name", versionName);
        params.put("version_code", String.valueOf(versionCode));
        params.put("label", label);
        params.put("code", String.valueOf(code));
        StatsManager.onEvent(AppContext.getContext(), "Cpi_PackageUpgrade", params);
    }
}
