/*
 * Takes a one-time snapshot of the connection. get reads the active NetworkInfo, maps its type to
 * a NetType and, for mobile networks, its subtype to a MobileDataType, then reads the operator
 * name from TelephonyManager. The result is immutable, so call get again to see changes.
 */
package san.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's network at one moment: kind, mobile generation and carrier.
 */
public class NetworkStatus {

    public enum NetType {
        /**
         * Each kind carries an int read through getValue, from 0 for offline to 3 for other.
         */
        OFFLINE(0), WIFI(1), MOBILE(2), OTHER(3);

        private final int value;

        NetType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum MobileDataType {
        /**
         * The int equals the generation number, and 0 means unknown.
         */
        UNKNOWN(0), MOBILE_2G(2), MOBILE_3G(3), MOBILE_4G(4), MOBILE_5G(5);

        private final int value;

        MobileDataType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final NetType netType;
    private final MobileDataType mobileDataType;
    private final String carrier;

    private NetworkStatus(NetType netType, MobileDataType mobileDataType, String carrier) {
        this.netType = netType;
        this.mobileDataType = mobileDataType;
        this.carrier = carrier;
    }

    public static NetworkStatus get(Context context) {
        // These defaults stand when there is no ConnectivityManager, no active network, or the
        // network isn't connected.
        NetType type = NetType.OFFLINE;
        MobileDataType mobile = MobileDataType.UNKNOWN;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                type = NetType.WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                type = NetType.MOBILE;
                // Only mobile networks get a generation; Wi-Fi and other types keep UNKNOWN.
                mobile = generation(info.getSubtype());
            } else {
                // Any other connected type, such as Ethernet, lands here.
                type = NetType.OTHER;
            }
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The carrier is read even when offline. It is never null: it becomes empty when there is
        // no TelephonyManager or no name.
        String carrier = tm == null ? "" : tm.getNetworkOperatorName();
        return new NetworkStatus(type, mobile, carrier == null ? "" : carrier);
    }

    private static MobileDataType generation(int subtype) {
        // The 2G subtypes are listed explicitly, LTE maps to 4G, NR to 5G and UNKNOWN to unknown.
        // Every other subtype falls to 3G, e.g. NETWORK_TYPE_UMTS gives MOBILE_3G.
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return MobileDataType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return MobileDataType.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return MobileDataType.MOBILE_5G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return MobileDataType.UNKNOWN;
            default:
                return MobileDataType.MOBILE_3G;
        }
    }

    public NetType getNetType() {
        return netType;
    }

    public MobileDataType getMobileDataType() {
        return mobileDataType;
    }

    public String getCarrier() {
        return carrier;
    }
}
