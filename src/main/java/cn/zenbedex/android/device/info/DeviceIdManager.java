package cn.zenbedex.android.device.info;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.device.config.Constants;
import cn.zenbedex.android.collect.util.FileUtils;
import cn.zenbedex.android.collect.util.StringUtils;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.device.crypto.ConfigBundle;
import cn.zenbedex.android.net.util.Modules;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Static utility class which provides device ids
 *
 */
public class DeviceIdManager {
    private static int errorFlags;
    private static String combinedId;
    private static Map idCounts;

    public static String decrypt(int type, String data) {
        return decryptQuietly(type, data);
    }

    public static Map getIdCounts() {
        return idCounts;
    }

    private static String generateId() {
        String id = UUID.randomUUID().toString();
        return (String) cn.zenbedex.android.shell.common.HelperJNI.invoke(2, new Object[]{id});
    }

    public static void saveIdToFile(Context context, String id) {
        writeIdFile(context, id);
    }

    public static void saveIdToBundle(Context context, String id) {
        putIdToBundle(context, id);
    }

    private static String encryptWithFlag(int tuple, String id) {
        String password = (String) cn.zenbedex.android.shell.common.HelperJNI.invoke(3, new Object[]{Integer.valueOf(tuple)});
        if (password == null) {
            return null;
        }
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        try {
            byte[] encryptedBytes = ConfigBundle.encrypt(id.getBytes(Constants.CHARSET),
                    password.getBytes(Constants.CHARSET));
            return new String(encryptedBytes, Constants.CHARSET);
        } catch (Exception e) {
            // Bit (4 + tuple): tuple 1 sets 0x20 and tuple 2 sets 0x40. An empty id returns null
            // without a flag, because getDeviceId has already flagged it.
            errorFlags |= (0x1 << 4) << tuple;
            return null;
        }
    }

    /**
     * Returns null on a null input, a missing password or any decryption failure, and sets no
     * error flag.
     */
    private static String decryptQuietly(int tuple, String id) {
        if (id == null) {
            return null;
        }
        String password = (String) cn.zenbedex.android.shell.common.HelperJNI.invoke(3, new Object[]{Integer.valueOf(tuple)});
        if (password == null) {
            return null;
        }
        try {
            byte[] decryptedBytes = ConfigBundle.decrypt(id.getBytes(Constants.CHARSET),
                    password.getBytes(Constants.CHARSET));
            return new String(decryptedBytes, Constants.CHARSET);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Get device id
     *
     * @return the id which appears most among the stored device ids.
     * <p/>
     * <p>
     * If no stored id is found, a newly generated id is returned and saved
     * in a background thread.
     * </p>
     */
    public static String getDeviceId(Context context) {
        // Flags are static and reset on every call, so getFlags reports only the most recent call.
        errorFlags = 0;

        // Slot 0 is never filled, so the loop below starts at 1 and slot 0 never sets a flag; slot
        // 1 is preferences, slot 2 is the file.
        String[] rawIds = new String[3];
        rawIds[0] = "";
        rawIds[1] = readBundleId(context);
        rawIds[2] = readIdFile(context);

        for (int i = 1; i < 3; i++) {
            String rawId = rawIds[i];
            if (rawId == null || rawId.length() == 0) {
                // Sets bit 1 (0x2) for the preference id and bit 2 (0x4) for the file id.
                errorFlags |= 0x1 << i;
            }
        }

        String[] encodedIds = new String[3];
        encodedIds[0] = null;
        encodedIds[1] = encryptWithFlag(1, rawIds[1]);
        encodedIds[2] = encryptWithFlag(2, rawIds[2]);

        String id;

        // No usable stored id, so a new one is made. combinedId and idCounts are not updated on
        // this path and keep their values from an earlier call.
        if (StringUtils.allBlank(encodedIds)) {
            id = generateId();

            //storege id thread
            Thread idSaveThread = new Thread(
                    new InfoCollectionTask(context, id));
            idSaveThread.setName(decode("0925752c763d6d62", 0x46));
            idSaveThread.start();
        } else {
            idCounts = new HashMap();
            for (String encodedId : encodedIds) {
                if (!TextUtils.isEmpty(encodedId)
                        && !decode("133c773c", 0x5f).equals(encodedId)) {
                    if (idCounts.containsKey(encodedId)) {
                        idCounts.put(encodedId,
                                ((Integer) idCounts.get(encodedId))
                                        .intValue() + 1);
                    } else {
                        idCounts.put(encodedId, 1);
                    }
                }
            }

            // The selected id is the first key in the order given by Gateway.
            Map<String, Integer> sorted = new TreeMap<>(
                    new Gateway());
            sorted.putAll(idCounts);
            id = (String) sorted.keySet().iterator().next();
            //storege id thread
            Thread idSaveThread = new Thread(
                    new InfoCollectionTask(context, id));
            idSaveThread.setName(decode("0906750f761e6d41", 0x65));
            idSaveThread.start();

            // These compare encrypted values, because the selected id comes from encodedIds.
            if (encodedIds[1] != null && !id.equals(encodedIds[1])) {
                errorFlags |= 0x1 << 9;
            }
            if (encodedIds[2] != null && !id.equals(encodedIds[2])) {
                errorFlags |= 0x1 << 10;
            }

            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(encodedIds[1])) {
                builder.append(encodedIds[1]);
            }
            // The separator is always written, so an empty slot still leaves both positions
            // recoverable.
            builder.append(decode("5e", 0x2d));
            if (!TextUtils.isEmpty(encodedIds[2])) {
                builder.append(encodedIds[2]);
            }
            combinedId = builder.toString();
        }
        return id;
    }

    private static void writeIdFile(Context context, String id) {
        // Must resolve to the same path as readIdFile, or a saved id is never read back.
        File file = new File(context.getFilesDir().getAbsolutePath(), Constants.FILE_NAME);
        FileUtils.writeStringToFile(file, id);
    }

    public static String getCombinedId() {
        return combinedId;
    }

    /**
     * Get stored id from shared preference file
     *
     * @param context the application context
     * @return null if the shared preference file doesn't exist or no id value is
     * stored.
     */
    private static String readBundleId(Context context) {
        String result = (String) Modules.get(context, Constants.KEY, "");
        // Maps the "" default to null so callers treat a missing key and an empty value alike.
        return result.equals("") ? null : result;
    }

    private static void putIdToBundle(Context context, String id) {
        Modules.put(context, Constants.KEY, id);
    }

    private static String readIdFile(Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath(), Constants.FILE_NAME);
        return FileUtils.readFileHead(file);
    }

    /**
     * Error flags are used to report which ids fail to be acquired during the execution
     * of {@link DeviceIdManager#getDeviceId(android.content.Context)} method.
     * <p>
     * The following is a table listing all flags and their corresponding
     * meanings:
     * <p>
     * <p/>
     * <pre>
     *   flag(bits)                      -&gt; meaning
     *   0000000.........000000000000010 -> SP file not exists or no value has been set
     *   0000000.........000000000000100 -> File not exists or empty

     *   0000000.........000000000100000 -> Encryption of the SP file id failed
     *   0000000.........000000001000000 -> Encryption of the file id failed

     *   0000000.........000001000000000 -> The encrypted stored sp file id does not match the selected id
     *   0000000.........000010000000000 -> The encrypted stored file id does not match the selected id
     * </pre>
     * <p/>
     *
     * @return the flags of the last call of getDeviceId
     */
    public static int getFlags() {
        return errorFlags;
    }

    public static String decode(String data, int hash) {
        try {
            // Each pair of hex characters gives one byte; an odd trailing character is ignored.
            int order = data.length() / 2;
            char[] chars = data.toCharArray();
            byte[] temps = new byte[order];
            int n1, n2;
            for (int i = 0; i < order; i++) {
                n1 = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
                n2 = "0123456789abcdef".indexOf(chars[i * 2 + 1]);
                temps[i] = (byte) (n1 | n2);
            }
            temps[0] = (byte) (temps[0] ^ 125);
            // For example, hash 0x46 gives a key byte of 0x46 ^ 0x78 = 0x3e.
            byte bHash = (byte) (hash ^ 0x78);
            byte bHeap = temps[0];
            for (int i = 1; i < order; i++) {
                byte cTemp = temps[i];
                // Each byte is XORed with the previous encoded byte, not the previous decoded one,
                // so bHeap keeps the value from before the overwrite.
                temps[i] = (byte) (bHeap ^ temps[i] ^ bHash);
                bHeap = cTemp;
            }
            return new String(temps, "utf-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            // Empty input fails on temps[0] and ends here, returning "".
            return "";
        }
    }
}
