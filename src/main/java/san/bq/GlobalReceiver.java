/*
 * Turns Wi-Fi, network, power, screen, unlock, storage and package broadcasts into stats start
 * notifications. register builds three filters and registers one shared instance under each.
 * unregister removes that instance. onReceive shortens each action name and maps it to one of two
 * trigger labels.
 */
package san.bq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import app.actions.ActionNames;
import app.common.AppContext;
import app.log.Logger;
import app.stats2.StatsManager;

/**
 * 全局Receiver，包括WiFi SSID扫描结果 & 解屏 & SD卡挂载/卸载
 */
public class GlobalReceiver extends BroadcastReceiver {

    /**
     * Set by register and cleared by unregister.
     */
    public static GlobalReceiver instance = null;

    /**
     * All exceptions are swallowed. Because instance is assigned before the three registerReceiver
     * calls, a failure partway leaves it set with only some filters registered.
     */
    public static void register(Context context) {
        try {
            IntentFilter filter1 = new IntentFilter();
            filter1.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter1.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter1.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter1.addAction(Intent.ACTION_POWER_CONNECTED);
            filter1.addAction(Intent.ACTION_USER_PRESENT);
            filter1.addAction(Intent.ACTION_SCREEN_ON);
            filter1.addAction(Intent.ACTION_SCREEN_OFF);

            IntentFilter filter2 = new IntentFilter();
            // Media mount broadcasts carry a file URI, so without this scheme the filter would not
            // match them; package broadcasts likewise need the "package" scheme below.
            filter2.addDataScheme("file");
            filter2.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter2.addAction(Intent.ACTION_MEDIA_MOUNTED);

            IntentFilter filter3 = new IntentFilter();
            filter3.addDataScheme("package");
            filter3.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter3.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter3.addAction(Intent.ACTION_PACKAGE_REPLACED);

            instance = new GlobalReceiver();
            context.registerReceiver(instance, filter1);
            context.registerReceiver(instance, filter2);
            context.registerReceiver(instance, filter3);
        } catch (Exception e) {
            //ignore
        }
    }



    public GlobalReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        // Guards against a null action before it is logged and shortened.
        if (intent == null || intent.getAction() == null)
            return;
        String action = intent.getAction();
        Logger.info("GlobalReceiver", "onReceive:" + action);
        if (TextUtils.isEmpty(action))
            return;

        // Short names not listed below fall to the default case and are ignored.
        String shortAction = ActionNames.shortenAction(action);
        switch (shortAction) {
            case "Unmounted":
            case "Mounted":
            case "UserPresent":
            case "ScreenOn":
            case "ScreenOff":
            case "PackageAdded":
            case "PackageRemoved":
            case "PackageReplaced":
            case "PowerConnected":
                // Storage, screen, unlock, package and power events all report under one
                // user-action label.
                StatsManager.notifyStart(AppContext.getContext(), "broadcast_user_action");
                break;

            case "WifiStateChanged":
            case "NetWorkStateChanged":
            case "Connectivity":
                // Wi-Fi and connectivity events share the network-change label.
                StatsManager.notifyStart(AppContext.getContext(), "broadcast_net_changed");
                break;

            default:
                break;
        }

    }

    /**
     * Clearing instance makes a second call a no-op instead of unregistering an already removed
     * receiver, which Android rejects with an exception.
     */
    public static void unregister(Context context) {
        if (context != null && instance != null) {
            context.unregisterReceiver(instance);
            instance = null;
        }
    }
}
