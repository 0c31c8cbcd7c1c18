/*
 * Captures a context and three system services at creation and, on each get, returns a JSON object
 * with the active network type, the mobile operator and the Wi-Fi BSSID. collectProfile builds it
 * with managers it fetched once and stores the result under "network".
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class NetworkProvider implements ConfigBundle {
  /**
   * Any manager may be null: getNetworkInfo then omits the operator and reports "" for type and
   * Wi-Fi.
   */
  private final Context context;
  private final WifiManager wifiManager;
  private final ConnectivityManager connectivityManager;
  private final TelephonyManager telephonyManager;

  private NetworkProvider(
      Context context,
      WifiManager wifiManager,
      ConnectivityManager connectivityManager,
      TelephonyManager telephonyManager) {
    this.context = context;
    this.wifiManager = wifiManager;
    this.connectivityManager = connectivityManager;
    this.telephonyManager = telephonyManager;
  }

  public static NetworkProvider create(
      Context context,
      WifiManager wifiManager,
      ConnectivityManager connectivityManager,
      TelephonyManager telephonyManager) {
    return new NetworkProvider(context, wifiManager, connectivityManager, telephonyManager);
  }

  @Override
  public Object get() {
    // The context serves the permission checks; without the network-state or Wi-Fi-state
    // permission, those fields come back as "".
    return DeviceInfoCollector.getNetworkInfo(
        context, wifiManager, connectivityManager, telephonyManager);
  }
}
