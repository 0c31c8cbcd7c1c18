/*
 * Constants only. The interface names and the result keys are separate strings, so renaming an
 * interface constant does not change the keys the result is read with.
 */
package cn.zenbedex.android.device.info;

/**
 * Interface names DeviceEnvInfo.getNetworkInfo looks for, and the keys of its result.
 */
public final class NetworkKeys {

    public static final String WLAN_IFACE = "wlan0";
    public static final String ETH_IFACE = "eth0";
    public static final String KEY_WLAN_PREFIX = "wlan0_masks";
    public static final String KEY_ETH_PREFIX = "eth0_masks";
    public static final String KEY_DNS = "intranet_ips";
    public static final String KEY_IFACE_LIST = "interfaces";

    private NetworkKeys() {
    }
}
