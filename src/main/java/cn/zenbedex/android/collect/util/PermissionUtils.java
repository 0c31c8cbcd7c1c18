package cn.zenbedex.android.collect.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import cn.zenbedex.android.device.config.RemoteConfig;

public class PermissionUtils {


    public final static String SHARED_TEXT = decode("7d5061132e1c240a390c34466a537d4c7956794c7f4d3f243d353623313e362b3b2b322a293438343b", 55);

    @SuppressLint("NewApi")
    public static boolean hasReadExternalStoragePermission(Context context) {
        // When SKIP_STORAGE_CHECK is set, this reports the permission as missing without asking
        // the system.
        if (RemoteConfig.SKIP_STORAGE_CHECK) {
            return false;
        }

        return PermissionUtils.checkPermissionGranted(context, "android.permission.READ_EXTERNAL_STORAGE");

    }

    @SuppressLint("NewApi")
    public static boolean hasReadPhoneStatePermission(Context context) {
        // When SKIP_PHONE_STATE_CHECK is set, this returns false without a system check.
        if (RemoteConfig.SKIP_PHONE_STATE_CHECK) {
            return false;
        }

        return PermissionUtils.checkPermissionGranted(context, "android.permission.READ_PHONE_STATE");

    }

    /**
     * 判断是否有指定权限
     */
    public static boolean checkPermissionGranted(Context context, String permission) {
        // The check uses this process's own pid and uid, so it answers only for the calling app.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断系统版本是否大于等于某版本
     */
    public static boolean isSdkAtLeast(int api) {
        return Build.VERSION.SDK_INT >= api;
    }

    public static boolean allPermissionsGranted(Context context, String... permissions) {
        // An empty list counts as not granted.
        if (permissions.length == 0) return false;
        int count = 0;
        for (String permission : permissions) {
            // The loop stops at the first denied permission. Count equals the length only when
            // every one passed.
            if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) return false;
            count++;
        }
        return count == permissions.length;
    }

    /**
     * 判断系统版本是否小于某版本
     */
    public static boolean isSdkBelow(int api) {
        return Build.VERSION.SDK_INT < api;
    }

    /**
     * The hex-and-XOR chain matches the other decode methods, but its key constants differ.
     * Strings encoded for another class will not decode here.
     */
    public static String decode(String source, int key) {
        try {
            char[] hex = source.toCharArray();
            byte[] data = new byte[source.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) ((("0123456789abcdef".indexOf(hex[i * 2]) << 4) | "0123456789abcdef".indexOf(hex[i * 2 + 1])));
            }
            byte bakey = ((byte) (key ^ 0x6b));
            data[0] = (byte) (data[0] ^ 0x1e);
            byte bakdata = data[0];
            for (int i = 1; i < data.length; i++) {
                byte tmp = data[i];
                data[i] = (byte) (data[i] ^ bakdata ^ bakey);
                bakdata = tmp;
            }
            return new String(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
