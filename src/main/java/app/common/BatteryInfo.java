/*
 * Reads the last sticky battery broadcast and packs it into a JSON object with a percent level and
 * a charging flag. When no broadcast is returned or anything throws, the object comes back empty,
 * so callers must treat absent keys as unknown.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import org.json.JSONObject;

/**
 * The battery's level and charging state.
 */
public class BatteryInfo {

    public static JSONObject getBatteryInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            // Registering a null receiver for the sticky battery intent only returns its last
            // value; nothing is subscribed, so nothing needs unregistering.
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery != null) {
                int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // The level is scaled to a percent: level 45 of scale 50 gives 90. A missing level
                // (-1) or a non-positive scale gives -1 instead of dividing by zero.
                info.put("level", scale > 0 && level >= 0 ? level * 100 / scale : -1);
                info.put("charging", status == BatteryManager.BATTERY_STATUS_CHARGING
                        || status == BatteryManager.BATTERY_STATUS_FULL);
            }
        } catch (Exception ignored) {
        }
        return info;
    }
}
