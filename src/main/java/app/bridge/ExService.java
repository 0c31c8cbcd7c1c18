/*
 * Declares operations on a reflectively found implementation for config values, logs, counts,
 * permissions, click handling and startup. BridgeManager and BridgeFacade wrap each of them with a
 * fallback.
 */
package app.bridge;

import android.content.Context;

import org.json.JSONArray;

import ad.AdData2;

public interface ExService {
    void clearData(Context context);

    boolean checkPermission(String str, String str2, String str3);

    String getConfig(String str);

    int getCount(Context context, String str);

    String getExtra(String str);

    JSONArray getLogs();

    String getValue(String str);

    boolean handleClick(Context context, AdData2 adData2, boolean z, String str);

    void flush(Context context);

    void saveLogs(JSONArray jSONArray);

    void setChannel(String str);

    void setDebug(Boolean bool);

    void start();
}
