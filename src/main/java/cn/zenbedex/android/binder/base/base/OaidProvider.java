/*
 * Binds to an OAID service, found by an action plus a package, and exposes its result through
 * ServiceBinder. onServiceConnected wraps the binder and passes this provider to Dispatcher.
 * getBoxId then asks the service for getOaid, and isReady is true only when that call yields a
 * non-empty string. getExtra reads a system property through SystemEnvironment, independent of the
 * binding, while getState and getTag always return null. Fixed strings come from a decode variant
 * with its own constants.
 */
package cn.zenbedex.android.binder.base.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.zenbedex.android.binder.base.Listener;
import cn.zenbedex.android.collect.util.SystemEnvironment;
import oaid.aidl.OaidService;

public class OaidProvider extends cn.zenbedex.android.binder.base.ServiceBinder {

    private static final String SERVICE_NAME = OaidProvider.decode("035f505a5a49",25);
    /**
     * Null until onServiceConnected runs; getService returns it without a check.
     */
    private OaidService oaidService;
    private static final char[] HEX_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final char[] HEX_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private OaidService getService() {
        return oaidService;
    }


    private String getDefaultId() {
        return SystemEnvironment.getSystemProperty(OaidProvider.decode("264d3301241d21156b4d785a79407f413f0a37122b",8));
    }

    public OaidProvider(Context context, Listener config) {
        super(context, config);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        oaidService = OaidService.Stub.asInterface(service);
        Dispatcher.dispatch(this);
    }

    @Override
    public String getSerial() {
        return OaidProvider.decode("1c525c444e48",23);
    }

    @Override
    public String getBoxId() {
        String id = null;
        try {
            // Before connection getService() is null, so this throws a NullPointerException, which
            // the catch absorbs, and null is returned.
            id = getService().getOaid();
        } catch (Throwable e) {

        }
        return id;
    }


    @Override
    public Intent createIntent() {
        // This is an implicit action intent narrowed by setPackage to one package, rather than an
        // explicit component as in DeviceIdProvider.
        Intent intent = new Intent(OaidProvider.decode("377d613e3a2431292b746a6b7f607561667e6c782719380c330b3e1c3210240720182a1e",41));
        intent.setPackage(OaidProvider.decode("37746137272a333c21306676796874",32));
        return intent;
    }

    @Override
    public boolean isReady() {
        // Each check makes a fresh remote call through getBoxId; a failed or empty reply counts as
        // not ready.
        return !TextUtils.isEmpty(getBoxId());
    }


    @Override
    public String getState() {
        // This provider supplies no vendor or ad id; only getExtra returns a value.
        return null;
    }


    @Override
    public String getTag() {
        return null;
    }


    @Nullable
    @Override
    public String getExtra() {
        // The value comes from a system property, not from the bound service.
        return getDefaultId();
    }

    /**
     * Decodes a hex string whose bytes are XOR-chained with the previous byte and a key.
     */
    public static String decode(String content, int codeByte) {
        try {
            int length = content.length() / 2;
            char[] chars = content.toCharArray();
            byte[] result = new byte[length];
            for (int i = 0; i < length; i++) {
                int index = i * 2;
                int high = "0123456789abcdef".indexOf(chars[index]) << 4;
                result[i] = (byte) ("0123456789abcdef".indexOf(chars[index + 1]) | high);
            }
            // Same scheme as DeviceIdProvider.decode but with 0x58 for the key and 0x54 for the
            // first byte, so a string encoded for one class does not decode correctly with the
            // other.
            byte key = (byte) (codeByte ^ 0x58);
            result[0] ^= 0x54;
            byte tempKey = result[0];
            for (int i = 1; i < length; i++) {
                byte temp = result[i];
                result[i] = (byte) (tempKey ^ result[i] ^ key);
                tempKey = temp;
            }
            return new String(result, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
