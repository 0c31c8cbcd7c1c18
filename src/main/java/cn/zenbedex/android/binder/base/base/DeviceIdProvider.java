/*
 * Binds to a vendor identifier service and exposes the ids it returns through the ServiceBinder
 * methods. createIntent supplies the explicit component to bind. onServiceConnected wraps the
 * binder into deviceIdService and passes this provider to Dispatcher; after that isReady reports
 * true, and getBoxId, getState and getTag each make one remote call. Before connection, or when a
 * call throws, those three return null, and each failure hands a decoded message to add. Every
 * fixed string passes through the static decode method.
 */
package cn.zenbedex.android.binder.base.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import cn.zenbedex.android.binder.base.Listener;
import device.id.samsung.SamsungIdService;
import device.id.samsung.SamsungIdServiceStub;

public class DeviceIdProvider extends cn.zenbedex.android.binder.base.ServiceBinder {

    /**
     * Null until onServiceConnected runs; each id getter checks it before calling the service.
     */
    private SamsungIdService deviceIdService;

    public DeviceIdProvider(Context context, Listener config) {
        super(context, config);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        deviceIdService = SamsungIdServiceStub.asInterface(service);
        // The field is assigned first, so isReady already reports true when this provider is
        // handed to Dispatcher.
        Dispatcher.dispatch(this);
    }

    @Override
    public String getSerial() {
        return DeviceIdProvider.decode("4b365f28593350",109);
    }

    @Nullable
    @Override
    public String getBoxId() {
        String id = null;
        if (deviceIdService != null) {
            try {
                id = deviceIdService.getId();
            } catch (Throwable e) {
                // Any Throwable from the remote call is absorbed here, so the method falls through
                // and returns null.
                add(DeviceIdProvider.decode("5e654e6047610335187a5f784e2c0122092f4d6959745b39082f1f2b002106",11));
            }
        }
        return id;
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent();
        intent.setClassName(
                DeviceIdProvider.decode("7b5c611f3c0d301336083f41704e7a58675e6a142015330a390c3501221735132a192c",25),
                DeviceIdProvider.decode("7b3461773c65307b36603f2970267a3067366a7c207d336239643569227f357b2a712c3a461b55045f02732f4419531d4c174a",113)
        );
        return intent;
    }


    @Override
    public boolean isReady() {
        return deviceIdService != null;
    }


    @Override
    @Nullable
    public String getState() {
        String id = null;
        if (deviceIdService != null) {
            String pkgName = context.getPackageName();
            try {
                // This call and getTag both pass this app's own package name, but to different
                // service methods.
                id = deviceIdService.getIdForPackage(pkgName);
            } catch (Throwable e) {
                add(DeviceIdProvider.decode("5e294e2c472d037918365f344e600f60076d432b5736557b066d11690e6308",71));
            }
        }
        return id;
    }

    @Nullable
    @Override
    public String getTag() {
        String id = null;
        if (deviceIdService != null) {
            String pkgName = context.getPackageName();
            try {
                id = deviceIdService.getIdForKey(pkgName);
            } catch (Throwable e) {
                add(DeviceIdProvider.decode("5e7e4e7b477a032e18615f634e371820102d546b4076423b112d062919231f",16));
            }
        }
        return id;
    }

    /**
     * Decodes a hex string whose bytes are XOR-chained with the previous byte and a key.
     */
    public static String decode(String content, int codeByte) {
        try {
            // An odd trailing hex digit is dropped; an empty string makes result[0] below throw,
            // and the catch then turns that into an empty result.
            int length = content.length() / 2;
            char[] chars = content.toCharArray();
            byte[] result = new byte[length];
            for (int i = 0; i < length; i++) {
                int index = i * 2;
                // A character outside lowercase hex gives indexOf -1 and produces a wrong byte
                // rather than an exception.
                int high = "0123456789abcdef".indexOf(chars[index]) << 4;
                result[i] = (byte) ("0123456789abcdef".indexOf(chars[index + 1]) | high);
            }
            byte key = (byte) (codeByte ^ 0x49);
            result[0] ^= 0x18;
            // Each later byte is XORed with the previous encoded byte, saved in temp before it is
            // overwritten, and with key. For example, "1c05" with codeByte 0x49 gives key 0, first
            // byte 0x1c^0x18=0x04 and second byte 0x1c^0x05=0x19.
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
