package cn.zenbedex.android.binder.base.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import cn.zenbedex.android.binder.base.Listener;
import cn.zenbedex.android.binder.base.ServiceBinder;
import cn.zenbedex.android.collect.util.SystemEnvironment;
import device.id.zui.ZuiIdService;
import device.id.zui.ZuiIdServiceStub;

public class ZuiIdConnection extends ServiceBinder {

    /**
     * Static, so every instance shares the most recently bound service.
     */
    private static ZuiIdService service;

    public ZuiIdConnection(Context context, Listener params) {
        super(context, params);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The service is stored before dispatching, so the task waiting for this source sees it.
        service = ZuiIdServiceStub.asInterface(binder);
        Dispatcher.dispatch(this);
    }

    @Override
    public String getSerial() {
        return decode("7e2d472c5e35", 57);
    }

    @Override
    @Nullable
    public String getExtra() {
        // Read from a system property, so it does not depend on the service being bound.
        return readUdid();
    }

    private String readUdid(){
        return SystemEnvironment.getSystemProperty(decode("4029336b3a603b7922386022667c3e6f296e336832", 41));
    }

    @Override
    public String getBoxId() {
        try {
            // Null until bound, and also when the remote call throws.
            return service == null ? null : service.getId();
        } catch (Throwable ignored) {
        }
        return null;
    }

    @Override
    public String getTag() {
        try {
            return service == null ? null : service.getIdForKey(context.getPackageName());
        } catch (Throwable ignored) {
        }
        return null;
    }

    @Override
    public String getState() {
        try {
            return service == null ? null : service.getIdForPackage(context.getPackageName());
        } catch (Throwable ignored) {
        }
        return null;
    }

    @Override
    public boolean isReady() {
        try {
            // False until a service has been bound.
            return service == null ? false : service.isSupported();
        } catch (Throwable ignore) {
        }
        return false;
    }

    @Override
    public Intent createIntent() {
        try {
            Intent intent = new Intent();
            // Targets an explicit component whose package and class names are encoded.
            intent.setClassName(decode("5148610b350429436342705d7a5b765661407644694e6f", 89), decode("51526111351e2959635870477a41764c615a765e69546f1f053e16211c27102a271c30182f1229", 67));
            return intent;
        } catch (Exception e) {
        }
        return null;
    }

    // Decodes a hex string with a chained XOR key
    public static String decode(String input, int m) {
        String result = "";
        try {
            int length = input.length() / 2;
            char[] hexChars = input.toCharArray();
            byte[] data = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                data[i] = (byte) (("0123456789abcdef".indexOf(hexChars[pos]) << 4) | "0123456789abcdef".indexOf(hexChars[pos + 1]));
            }
            // Same scheme as the other decode but with keys 0x1d and 0x32. For m = 57 the per-byte
            // key is 0x1d ^ 0x39 = 0x24, so strings are not interchangeable between the two
            // classes.
            byte mm = (byte) (0x1d ^ m);
            data[0] = (byte) (data[0] ^ 0x32);
            byte prev = data[0];
            for (int i = 1; i < length; i++) {
                byte tmpPrev = prev;
                prev = data[i];
                data[i] = (byte) (data[i] ^ tmpPrev ^ mm);
            }
            result = new String(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
