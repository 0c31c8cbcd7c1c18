package cn.zenbedex.android.collect.util;

import android.content.pm.PackageManager;

public class RiskPackageDetector {

    @SuppressWarnings("SpellCheckingInspection")
    private static final String PACKAGE_NAME_1 = decode("447661352d36253b346077796034373e212932", 16);

    @SuppressWarnings("SpellCheckingInspection")
    private static final String PACKAGE_NAME_2 = decode("4469612a2d292524347f7766602b2f3a2f262c2e22296273736574", 15);

    @SuppressWarnings("SpellCheckingInspection")
    private static final String PACKAGE_NAME_3 = decode("440c614f2d4c2541341a7703604e2045326d006f016a0f76582c493a4e", 106);

    @SuppressWarnings("SpellCheckingInspection")
    private static final String PACKAGE_NAME_4 = decode("444c610f2d0c2501345a794b645377436655610f220d2f062a0f26082e01", 42);

    @SuppressWarnings("SpellCheckingInspection")
    private static final String PACKAGE_NAME_5 = decode("443761742d77257a3421773860752f642f782c702277", 81);

    private static final String[] RISK_PACKAGES = {PACKAGE_NAME_1, PACKAGE_NAME_2, PACKAGE_NAME_3, PACKAGE_NAME_4, PACKAGE_NAME_5};


    /**
     * At least three of the five listed packages must be present. One or two installed still
     * yields false, so adding or removing entries changes how strict the check is.
     */
    public static boolean hasRiskPackages(PackageManager pm) {
        int count = 0;
        for (String pkg : RISK_PACKAGES) {
            if (SystemEnvironment.getPackageInfo(pm, pkg) != null) count++;
        }
        return count >= 3;
    }

    /**
     * With its own constants 0x6a and 0x27, this method only decodes strings encoded for this
     * class.
     */
    public static String decode(String source, int key) {
        try {
            char[] hex = source.toCharArray();
            byte[] data = new byte[source.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) ((("0123456789abcdef".indexOf(hex[i * 2]) << 4) | "0123456789abcdef".indexOf(hex[i * 2 + 1])));
            }
            byte bakey = ((byte) (key ^ 0x6a));
            // The first byte uses a fixed mask only. Later bytes also depend on the preceding raw
            // byte.
            data[0] = (byte) (data[0] ^ 0x27);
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
