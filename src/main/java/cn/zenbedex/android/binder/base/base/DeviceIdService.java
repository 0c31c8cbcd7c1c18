/*
 * Fetches identifier values from a separate service bound over an IBinder. When the connection
 * arrives, onServiceConnected stores the remote proxy in a static field and passes this object to
 * Dispatcher. Each lookup then goes through queryValue, which returns null until that proxy
 * exists. It continues through getSignedValue, which sends the caller's package name, a hex digest
 * of its signing certificate and a key to the remote query. The proxy, package name and digest are
 * all static, so every instance shares them once set.
 */
package cn.zenbedex.android.binder.base.base;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.zenbedex.android.binder.base.Listener;
import cn.zenbedex.android.binder.base.ServiceBinder;
import cn.zenbedex.android.collect.util.SystemEnvironment;

import java.security.MessageDigest;

public class DeviceIdService extends ServiceBinder {
    private static IdService remote;
    private static String signature;
    private static String packageName = "";

    public DeviceIdService(Context ctx, Listener stub) {
        super(ctx, stub);
    }

    private String getDeviceProperty() {
        return SystemEnvironment.getSystemProperty(ConfigRoot.moduleKey);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The proxy is stored before dispatching, so lookups made after dispatch find it non-null.
        remote = IdServiceStub.asInterface(iBinder);
        Dispatcher.dispatch(this);
    }

    @Override
    public String getSerial() {
        // Returns a fixed string decoded from a constant with this class's decode, not a value
        // read from the device.
        return decode("315a4f45", 95);
    }

    @Override
    public String getBoxId() {
        return queryValue(context, ConfigRoot.propertyKey);
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent();
        ComponentName name = new ComponentName(ConfigRoot.servicePackage, ConfigRoot.serviceClass);
        intent.setComponent(name);
        intent.setAction(ConfigRoot.serviceAction);
        return intent;
    }

    @Override
    public boolean isReady() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(ConfigRoot.servicePackage, 0);
            // From API 28 the long version code is read, because older releases expose only the
            // int versionCode field. In both branches the service package counts as usable when
            // its version is at least 1, and a missing package reports not ready through the
            // catch.
            if (Build.VERSION.SDK_INT >= 28) {
                return (info != null && (info.getLongVersionCode() >= 1));
            }
            return (info != null && (info.versionCode >= 1));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public String getTag() {
        return queryValue(context, ConfigRoot.secondaryKey);
    }

    @Nullable
    @Override
    public String getExtra() {
        return getDeviceProperty();
    }

    @Override
    public String getState() {
        return queryValue(context, ConfigRoot.typeKey);
    }

    public String queryValue(Context context, String type) {
        if (remote == null) {
            return null;
        }
        return getSignedValue(context, type);
    }

    @SuppressLint("PackageManagerGetSignatures")
    public static String getSignedValue(Context context, String data) {
        try {
            // Package name and digest are computed once and cached in static fields, so a later
            // call with a different context still uses the first package name.
            if (TextUtils.isEmpty(packageName)) {
                packageName = context.getPackageName();
            }

            // packageName的签名
            if (TextUtils.isEmpty(signature)) {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
                        PackageManager.GET_SIGNATURES);

                Signature[] signs = info.signatures;
                // When there are no signatures the digest stays unset, is sent as is, and is
                // computed again on the next call.
                if (signs != null && signs.length > 0) {
                    byte[] digest = MessageDigest.getInstance(decode("2d5c5a2c", 93)).digest(signs[0].toByteArray());
                    // 摘要转为小写十六进制字符串
                    StringBuilder builder = new StringBuilder();
                    for (byte b : digest) {
                        // OR-ing in 0x100 forces three hex digits, so substring(1, 3) keeps a
                        // leading zero: byte 0x0a gives "10a" then "0a", and byte -1 gives 0x1ff,
                        // "1ff", then "ff".
                        builder.append(Integer.toHexString(0x100 | (b & 0xff)).substring(1, 3));
                    }
                    signature = builder.toString();
                }
            }

            String result = ((IdInterface) remote).query(packageName, signature, data);
            // An empty reply and any thrown error both become null, so callers only need to test
            // for null.
            return TextUtils.isEmpty(result) ? null : result;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Reverses a chained XOR on a hex string. Only the characters 0-9 and a-f map correctly; any
     * other character gives indexOf -1 and corrupts its byte.
     */
    public static String decode(String enText, int enKey) {
        try {
            String KEY = "0123456789abcdef";
            // An odd length drops the last character. An empty string makes bytes[0] throw, and
            // the catch turns that into an empty result.
            int len = enText.length() / 2;
            char[] chars = enText.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                // Two hex digits form one byte, high nibble first: "4a" gives 4 << 4 | 10 = 74.
                bytes[i] = (byte) (KEY.indexOf(chars[i * 2]) << 4 | KEY.indexOf(chars[i * 2 + 1]));
            }
            //解密
            byte key = (byte) (enKey ^ 0x1a);
            //第一个byte数据异或偏移key解码
            bytes[0] = (byte) (bytes[0] ^ 0x7e);
            //之后每个byte数据异或前一个byte数据与偏移key之后解码
            byte xor = bytes[0];
            for (int i = 1; i < len; i++) {
                // Each byte is XORed with the previous encoded byte, not the decoded one, so the
                // original is saved in temp before it is overwritten.
                byte temp = bytes[i];
                bytes[i] = (byte) ((xor ^ bytes[i]) ^ key);
                xor = temp;
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
