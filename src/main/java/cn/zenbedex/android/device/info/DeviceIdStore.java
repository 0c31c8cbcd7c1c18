package cn.zenbedex.android.device.info;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import cn.zenbedex.android.collect.util.FileUtils;
import cn.zenbedex.android.net.util.Modules;

/**
 * Single shared instance. The id is looked up in memory first, then in preferences, then in a file
 * under the app's files directory.
 */
public class DeviceIdStore {
    private final static String KEY_DEVICE_ID = DeviceIdStore.decode("2a464f5a435a47584b5446", 38);
    private final static String KEY_ALT = DeviceIdStore.decode("2a7e4f6452755f", 30);
    private final static String FILE_NAME = DeviceIdStore.decode("50633e6436", 73);
    private final static DeviceIdStore INSTANCE = new DeviceIdStore();
    private String deviceId;

    private DeviceIdStore() {
        deviceId = null;
    }

    public static String getCachedId(DeviceIdStore manager) {
        return manager.deviceId;

    }

    public static void saveToFile(Context context, String deviceId) {
        DeviceIdStore.writeToFile(context, deviceId);
    }

    public static void saveToPrefs(Context context, String deviceId) {
        persistToPrefs(context, deviceId);
    }

    /**
     * Starts the fetch thread only when an id is already held in memory; otherwise it returns at
     * once.
     */
    public void start(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        Thread thread = new Thread(new IdFetchTask(this, context));
        thread.setName(decode("0a3f753676276d7b", 84));
        thread.start();
    }

    public static DeviceIdStore getInstance() {
        return INSTANCE;
    }

    private static void persistToPrefs(Context context, String deviceId) {
        Modules.put(context, KEY_DEVICE_ID, deviceId);
    }

    private static String readFromPrefs(Context context) {
        String prefsId = (String) Modules.get(context, KEY_DEVICE_ID, (Object) "");
        // An empty stored value is reported as null, so the caller falls through to the file.
        return TextUtils.isEmpty(prefsId) ? null : prefsId;
    }

    public String getDeviceId(Context context) {
        // A null context returns null without touching the cached id.
        if (context == null) {
            return null;
        } else {
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = readFromPrefs(context);
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = readFromFile(context);
            }
            return deviceId;
        }


    }

    private static void writeToFile(Context context, String deviceId) {
        String baseDir = context.getFilesDir().getAbsolutePath();
        FileUtils.writeStringToFile(new File(baseDir, FILE_NAME), deviceId);
    }

    private static String readFromFile(Context context) {
        String baseDir = context.getFilesDir().getAbsolutePath();
        return FileUtils.readFileHead(new File(baseDir, FILE_NAME));
    }

    public void setDeviceId(String deviceId) {
        // Empty input is ignored, so a held id is never cleared this way.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        this.deviceId = deviceId;
    }

    // Hex-decodes the input, then unchains each byte by XOR with the previous encoded byte and a key from index.
    public static String decode(String xb, int index) {
        String _chars = "0123456789abcdef";
        try {
            // An odd trailing hex digit is dropped. Empty input makes bytes[0] throw, which is
            // caught, so the result is "".
            int len = xb.length() / 2;
            char[] chars = xb.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                // A character outside lowercase hex gives indexOf -1, which sets every bit of that
                // byte.
                bytes[i] = (byte) (((_chars.indexOf(chars[2 * i])) << 4) | _chars.indexOf(chars[2 * i + 1]));
            }
            // The per-call key byte; for example, index 38 gives 38 ^ 112 = 86.
            byte decodeNumb = (byte) (index ^ 112);
            bytes[0] ^= 126;
            int tem = bytes[0];
            for (int i = 1; i < len; i++) {
                // The chain runs on the encoded byte, so it is saved before bytes[i] is
                // overwritten.
                int tem2 = bytes[i];
                bytes[i] = (byte) (tem ^ bytes[i] ^ (byte) decodeNumb);
                tem = tem2;
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
