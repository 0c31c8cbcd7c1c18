package cn.zenbedex.android.device.config;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each name is decoded once when the class initialises; decoding failure leaves an empty string,
 * not null.
 */
public class Modules {

    public static final String MODULE_01 = StringDecryptor.decrypt("0a", 95);

    public static final String MODULE_02 = StringDecryptor.decrypt("1300", 60);

    public static final String MODULE_03 = StringDecryptor.decrypt("08", 27);

    public static final String MODULE_04 = StringDecryptor.decrypt("18", 100);

    public static final String MODULE_05 = StringDecryptor.decrypt("1f65", 82);

    public static final String MODULE_06 = StringDecryptor.decrypt("0f52", 117);


    public static final List MODULES = new ArrayList();
    public int index;
    public Class[] paramTypes;
    public String name;
    public String className;

    /**
     * The hookMethodSign argument, which the table supplies as the method name, is stored in
     * className, while name receives the class name.
     */
    public Modules(int index, String name, String hookMethodSign, Class[] paramTypes) {
        super();
        this.index = index;
        this.name = name;
        this.className = hookMethodSign;
        this.paramTypes = paramTypes;
    }

    public Modules() {
    }

    // 每项: 序号, 类名, 方法名, 参数类型
    static {
        // Order matters: findIndex returns the first entry whose parts all occur in its argument,
        // so an entry placed earlier can shadow a later one that shares class and method text.
        MODULES.add(new Modules(0, "android.provider.Settings$System", decode("7150767751714a7643", 111), new Class[]{ContentResolver.class, String.class}));

        MODULES.add(new Modules(1, "android.content.SharedPreferences$Editor", decode("6679715e56584d5f44", 65), new Class[]{String.class, String.class}));

        MODULES.add(new Modules(3, "android.telephony.TelephonyManager", decode("7140766750704160507b5b7c4c4761", 127), new Class[]{}));

        MODULES.add(new Modules(4, "android.telephony.TelephonyManager", decode("715f766753605834270f3f003817", 96), new Class[]{}));

        MODULES.add(new Modules(5, "android.telephony.TelephonyManager", decode("71007630572348294e0563", 63), new Class[]{}));

        MODULES.add(new Modules(6, "android.telephony.TelephonyManager", decode("715276704f7645706d5c655947625f6d587a", 109), new Class[]{}));

        MODULES.add(new Modules(7, "android.telephony.TelephonyManager", decode("7169764e4c4a727c65676d6a4f51575e5049", 86), new Class[]{}));

        MODULES.add(new Modules(8, "android.telephony.TelephonyManager", decode("7146767c5d6d5e75436c6b40715b6b5d606d5a71", 121), new Class[]{}));

        MODULES.add(new Modules(9, "android.telephony.TelephonyManager", decode("713376095d185e0043196726723161247a3946164a1e", 12), new Class[]{}));

        MODULES.add(new Modules(10, "android.telephony.TelephonyManager", decode("710c762b4c2f6e107b076812730f4f204328", 51), new Class[]{}));

        MODULES.add(new Modules(11, "android.telephony.TelephonyManager", decode("717e765a4e5d4f567e7b776e", 65), new Class[]{}));

        MODULES.add(new Modules(12, "android.telephony.TelephonyManager", decode("711d76275d365e2e43377c1a750f", 34), new Class[]{}));

        MODULES.add(new Modules(13, "android.telephony.TelephonyManager", decode("71037634503d501d731171046c026d", 60), new Class[]{}));

        MODULES.add(new Modules(14, "android.telephony.TelephonyManager", decode("714a767a576948634e55725c605f764c617f526853725573", 117), new Class[]{}));

        MODULES.add(new Modules(15, "android.net.wifi.WifiInfo", decode("713876015a03782678306f266f", 7), new Class[]{}));

        MODULES.add(new Modules(16, "android.net.wifi.WifiInfo", decode("710576384f096a097c1e6a1e", 58), new Class[]{}));

        MODULES.add(new Modules(17, "android.net.wifi.WifiInfo", decode("711b763c76267b", 36), new Class[]{}));

        MODULES.add(new Modules(18, "android.net.wifi.WifiInfo", decode("7141767767777d7a", 126), new Class[]{}));

        MODULES.add(new Modules(19, "android.net.wifi.WifiManager", decode("717c764b5a4a5a415c5641504077677f6e", 67), new Class[]{}));

        MODULES.add(new Modules(20, "android.net.wifi.WifiManager", decode("711976295a22491b6e1367", 38), new Class[]{}));

        MODULES.add(new Modules(21, "android.net.wifi.WifiManager", decode("712576024600493c7e2a78336034", 26), new Class[]{}));

        MODULES.add(new Modules(22, "java.net.NetworkInterface", decode("712876125d035e1b430261257b346c206b226d34", 23), new Class[]{}));

        MODULES.add(new Modules(23, "android.net.Proxy", decode("713f7603511f56", 0), new Class[]{Context.class}));

        MODULES.add(new Modules(24, "android.net.Proxy", decode("7161764549584f", 94), new Class[]{Context.class}));

        MODULES.add(new Modules(25, "java.lang.System", decode("71737657544a4b5f5c5951", 76), new Class[]{String.class}));

        MODULES.add(new Modules(26, "android.content.pm.PackageManager", decode("7101763c512156345b3452237012721a781c7a37553b5d", 62), new Class[]{String.class}));

        MODULES.add(new Modules(27, "android.content.pm.PackageManager", decode("716f764b47494f43494165666d6f", 80), new Class[]{String.class, int.class}));

        MODULES.add(new Modules(28, "android.content.pm.PackageManager", decode("7162765f514256575b5752566667646f6e696c7f", 93), new Class[]{int.class}));

        MODULES.add(new Modules(29, "java.io.File", decode("716e765b554a49495048417d70686c", 81), new Class[]{}));

        MODULES.add(new Modules(30, "android.app.ActivityManager", decode("71417667517c517b56726547775f6f", 126), new Class[]{int.class}));

        MODULES.add(new Modules(31, "android.content.ComponentName", decode("717e765a47584f524950627f6e77", 65), new Class[]{}));

        MODULES.add(new Modules(32, "java.lang.reflect.Modifier", decode("7f72545d41405e53", 85), new Class[]{int.class}));

        MODULES.add(new Modules(33, "android.os.Debug", decode("7f5c5e7d596a4b6a497d785179517257654664", 123), new Class[]{}));

        MODULES.add(new Modules(34, "android.os.Process", decode("7b33440a49", 26), new Class[]{}));

        MODULES.add(new Modules(35, "java.util.TimeZone", decode("7125760345157d3c7d296b38", 26), new Class[]{}));

        MODULES.add(new Modules(36, "java.util.TimeZone", decode("7170764061476675716a766362", 79), new Class[]{}));

        MODULES.add(new Modules(37, "java.util.Locale", decode("717176495b465254465244", 78), new Class[]{}));

        MODULES.add(new Modules(38, "android.content.Intent", decode("7121761c5106400d5a", 30), new Class[]{String.class}));


        // Entries 39, 2 and 63 are registered only below API 28 (P). The index field is a stable
        // id, not a list position, so ids skip and repeat nothing and must not be renumbered.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
            MODULES.add(new Modules(39, "android.content.Intent", decode("714076714b7d4d6e", 127), new Class[]{String.class}));
            MODULES.add(new Modules(2, decode("776e6b78767e7b343a2867554d5f4a4e4273606e7f7b687d757163", 92), decode("717976", 70), new Class[]{String.class,String.class}));
            MODULES.add(new Modules(63, decode("77596b4f76497b033a1f67624d684a79424460597f4c684a754663", 107), decode("714076", 127), new Class[]{String.class}));

        }

        MODULES.add(new Modules(40, "android.content.Intent", decode("7168765e5b5e58575c5877657b6368", 87), new Class[]{String.class, boolean.class}));

        MODULES.add(new Modules(41, "android.content.Intent", decode("711476224d2f5c0f61036710", 43), new Class[]{String.class, byte.class}));

        MODULES.add(new Modules(42, "android.content.Intent", decode("716076474d405046617b6d7d7e", 95), new Class[]{String.class, short.class}));

        MODULES.add(new Modules(43, "android.content.Intent", decode("7169765e5d574e60736c757f", 86), new Class[]{String.class, char.class}));

        MODULES.add(new Modules(44, "android.content.Intent", decode("717a7647515d60606c667f", 69), new Class[]{String.class, int.class}));

        MODULES.add(new Modules(45, "android.content.Intent", decode("712c761455155c37613b6728", 19), new Class[]{String.class, long.class}));

        MODULES.add(new Modules(46, "android.content.Intent", decode("7149767b5c78526d63506f567c", 118), new Class[]{String.class, float.class}));

        MODULES.add(new Modules(47, "android.content.Intent", decode("711776275d3d4a3343137e1f780c", 40), new Class[]{String.class, double.class}));

        MODULES.add(new Modules(48, "android.content.Intent", decode("7141766651604a6743457e49785a", 126), new Class[]{String.class}));

        MODULES.add(new Modules(49, "android.view.Display", decode("71137630483d5821", 44), new Class[]{}));

        MODULES.add(new Modules(50, "android.view.Display", decode("7101763d5b31553e49", 62), new Class[]{}));

        MODULES.add(new Modules(51, "android.bluetooth.BluetoothAdapter", decode("71117624532445335333", 46), new Class[]{}));

        MODULES.add(new Modules(52, "android.provider.Settings$Secure", decode("7129760e51084a0f43", 22), new Class[]{ContentResolver.class, String.class}));

        MODULES.add(new Modules(53, "android.app.ActivityManager", decode("717a76435e4b5c565766706e79", 69), new Class[]{ActivityManager.MemoryInfo.class}));

        MODULES.add(new Modules(54, "android.os.StatFs", decode("713076065805540d6c377f28", 15), new Class[]{}));

        MODULES.add(new Modules(55, "android.os.StatFs", decode("717b764d584e54466c7c7f6356405749", 68), new Class[]{}));

        MODULES.add(new Modules(56, "android.os.StatFs", decode("716776515852545a7c76666d7c", 88), new Class[]{}));

        MODULES.add(new Modules(57, "android.os.StatFs", decode("71747642584154497c65667e7c465f4756", 75), new Class[]{}));

        MODULES.add(new Modules(58, "android.os.StatFs", decode("712376164101490444074a0e6d206e2c6634", 28), new Class[]{}));

        MODULES.add(new Modules(59, "android.os.StatFs", decode("711176244133493644354a3c6d126e1e66065925582c", 46), new Class[]{}));

        MODULES.add(new Modules(60, "android.location.Location", decode("716176595b4c4651474046", 94), new Class[]{}));

        MODULES.add(new Modules(61, "android.location.Location", decode("7170764855495c4741465047", 79), new Class[]{}));

        MODULES.add(new Modules(62, "java.net.InetAddress", decode("7f4c566f56704473467b6c5e6c487b5e7b", 107), new Class[]{}));

        MODULES.add(new Modules(64, "android.location.LocationManager", decode("715f76675b755c4a794b615243714f735a6e5c6f", 96), new Class[]{String.class}));
    }


    // 十六进制转字节后, 逐字节与密钥及前一个原始字节异或还原
    public static String decode(String str0, int i) {
        try {
            // Two hex digits make one byte, and an odd trailing character is ignored. An empty
            // input gives len 0, so byte0[0] throws; the catch then returns "".
            int len = str0.length() / 2;
            char[] string = str0.toCharArray();
            byte[] byte0 = new byte[len];
            for (int m = 0; m < len; m++) {
                // Only lowercase hex is accepted. Any other character makes indexOf return -1,
                // which corrupts the byte without raising an error.
                byte0[m] = (byte) ("0123456789abcdef".indexOf(string[m * 2]) << 4 | "0123456789abcdef"
                        .indexOf(string[(m * 2 + 1)]));
            }
            i = (byte) (i ^ 0x3D);
            // The first byte uses the fixed mask 0x16 rather than the key, and its decoded value
            // seeds the chain.
            byte0[0] = (byte) (byte0[0] ^ 0x16);
            byte prev = byte0[0];
            for (int k = 1; k < len; k++) {
                byte cur = byte0[k];
                byte0[k] = (byte) (byte0[k] ^ i ^ prev);
                // From the second byte on, prev holds the encoded input byte and not the decoded
                // one. Each output therefore depends on the key and the previous raw byte, so
                // changing one input byte changes two outputs.
                prev = cur;
            }
            // On any failure the stack trace is printed and "" is returned, so callers cannot tell
            // a failure from an empty result.
            return new String(byte0, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Matching is by substring, not equality. For no-argument entries joinTypeNames returns "",
     * which contains() always accepts, so only the class and method text must appear. The result
     * is -1 when nothing matches, and a null argument throws.
     */
    public static int findIndex(String className) {
        for (Object md : MODULES) {
            Modules cd = (Modules) md;
            if (className.contains(cd.name) && className.contains(cd.className) && className.contains(joinTypeNames(cd.paramTypes))) {
                return cd.index;
            }
        }
        return -1;
    }

    /**
     * Type names come from Class.getName, so primitives appear as "int", "boolean" and so on. The
     * separator is placed only between names, never before the first one.
     */
    private static String joinTypeNames(Class[] paramTypes) {
        StringBuilder sb = new StringBuilder();
        for (Class clazz : paramTypes) {
            if (sb.length() > 0) {
                sb.append(decode("3a", 121));
            }
            sb.append(clazz.getName());
        }
        return sb.toString();
    }


    /**
     * This field is per instance and maps a name to a list of ids. Being a HashMap, the JSON key
     * order does not follow insertion order.
     */
    private Map indexMap = new HashMap();

    @Override
    public String toString() {
        // JSONObject wraps each List value as a JSON array.
        return new JSONObject(indexMap).toString();
    }

    public void clearIndexes() {
        indexMap.clear();
    }

    /**
     * The same id can be added twice for one name, because the list keeps duplicates and their
     * insertion order.
     */
    public void addIndex(String className, int index) {
        if (indexMap.containsKey(className)) {
            ((List) indexMap.get(className)).add(index);
        } else {
            List indexs = new ArrayList();
            indexs.add(index);
            indexMap.put(className, indexs);
        }
    }
}
