package cn.zenbedex.android.collect.util;

import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageChecker {

    @SuppressWarnings("SpellCheckingInspection")
    private static final String TARGET_PACKAGE = decode("562361602e6d2b6628652b2a6833707133782726622a703e6328", 101);

    @SuppressWarnings("SpellCheckingInspection")
    private static final String KEYWORD = decode("581175503d4d315c2640294d", 66);

    /**
     * True if the target package is installed, or if pkg contains the keyword. A null or empty pkg
     * skips the keyword test, so the install check alone decides.
     */
    public static boolean isRiskPackage(PackageManager manager, String pkg) {
        return (SystemEnvironment.getPackageInfo(manager, TARGET_PACKAGE) != null)
                || (!TextUtils.isEmpty(pkg) && pkg.contains(KEYWORD));
    }

    public static String decode(String source, int key) {
        try {
            char[] hex = source.toCharArray();
            byte[] data = new byte[source.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) ((("0123456789abcdef".indexOf(hex[i * 2]) << 4) | "0123456789abcdef".indexOf(hex[i * 2 + 1])));
            }
            byte bakey = ((byte) (key ^ 0x4a));
            data[0] = (byte) (data[0] ^ 0x35);
            byte bakdata = data[0];
            for (int i = 1; i < data.length; i++) {
                byte tmp = data[i];
                data[i] = (byte) (data[i] ^ bakdata ^ bakey);
                // The chain uses the raw byte, not the decoded one, so tmp must be saved before
                // data[i] is overwritten.
                bakdata = tmp;
            }
            return new String(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
