/*
 * Adapts a bound service to the ServiceBinder contract. createIntent supplies the intent used to
 * bind. onServiceConnected wraps the returned IBinder as a DidService and passes this object to
 * Dispatcher. The getters then read identifier values through that interface. Any Throwable from a
 * remote call is swallowed, so callers see only a null or false result. String literals are kept
 * hex-encoded and turned back into text by decode each time they are used.
 */
package cn.zenbedex.android.binder.base.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import cn.zenbedex.android.binder.base.Listener;
import cn.zenbedex.android.binder.base.ServiceBinder;
import cn.zenbedex.android.binder.base.base.Dispatcher;
import device.id.asus.DidService;
import device.id.asus.DidServiceStub;

public class ConfigBundle extends ServiceBinder {

    /**
     * Set only in onServiceConnected; nothing in this class clears it again.
     */
    private DidService didService;

    public ConfigBundle(Context context, Listener configSource) {
        super(context, configSource);
    }

    /**
     * didService is assigned before dispatching, so the dispatcher never hands on this source while
     * its service is unset.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        didService = DidServiceStub.asInterface(iBinder);
        Dispatcher.dispatch(this);
    }

    @Override
    public String getSerial() {
        // Returns a fixed decoded string rather than anything read from the service.
        return decode("6d1e4718" ,87);
    }

    @Nullable
    @Override
    public String getBoxId() {
        // Until the service connects, the getters return null and isReady returns false.
        if (didService == null) {
            return null;
        }
        try {
            return didService.getDid();
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public Intent createIntent() {
        // The action, package and class names all come from decode, so each literal must match the
        // key passed with it. A failed decode yields an empty string here instead of an exception.
        final Intent intent = new Intent(decode("4f39617a2e68286e752d6b3f247026673b613a215523552543254f3e4233",110));
        intent.setComponent(new ComponentName(
                decode("4f6761242e36283075736b61241c021902050b0d030619130a1837153a",48),
                decode("4f7a61392e2b282d756e6b7c2401020402180b10031b190e0a0537083a62474442445e4d56455d5f484c43714e7c594a4e4e514457",45)
        ));
        return intent;
    }

    @Override
    public boolean isReady() {
        if (didService == null) {
            return false;
        }
        try {
            return didService.isSupported();
        } catch (Throwable ignored) {
            return false;
        }
    }

    @Nullable
    @Override
    public String getState() {
        if (didService == null) {
            return null;
        }
        try {
            return didService.getDidTertiary();
        } catch (Throwable e) {
            return null;
        }
    }

    @Nullable
    @Override
    public String getTag() {
        if (didService == null) {
            return null;
        }
        try {
            return didService.getDidSecondary();
        } catch (Throwable e) {
            return null;
        }
    }

    // Hex-decodes the input and undoes a rolling XOR keyed by the given value
    public static String decode(String input, int key) {
        try {
            // An odd-length input drops its last hex digit. A character outside lowercase hex
            // makes indexOf return -1, which produces a wrong byte rather than an error.
            int len = input.length() / 2;
            char[] hexChars = input.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(hexChars[2 * i]) << 4) |
                        "0123456789abcdef".indexOf(hexChars[2 * i + 1])));
            }
            byte keyByte = (byte) (key ^ 0x5b);
            // An empty input has no bytes[0] and throws here, and the catch turns that into an
            // empty string. For encoded bytes e0, e1, e2 and k = key ^ 0x5b, the output is
            // e0^0x2c, e0^e1^k, e1^e2^k.
            bytes[0] ^= 0x2c;
            byte prev = bytes[0];
            for (int i = 1; i < len; i++) {
                byte curr = bytes[i];
                bytes[i] = (byte) (prev ^ bytes[i] ^ keyByte);
                // prev must hold the encoded byte, not the decoded one, because each output byte
                // depends on its raw predecessor.
                prev = curr;
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
}
