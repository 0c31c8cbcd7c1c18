/*
 * Collects device and runtime environment values as strings or bit flags: DNS servers, interface
 * addresses and masks, the app's package version, signature and APK tail, installed packages, a
 * per-process file, the class loader's path and the current call stack. Most strings it compares
 * or reads are stored hex-encoded and decoded at use by decrypt, whose second argument acts as a
 * key. Several results are not computed in Java but handed to HelperJNI.invoke with an integer
 * selector and a byte array, an Integer or null. The methods are static and independent, and most
 * failures are swallowed, giving an empty string, null, zero or a partly filled map instead of an
 * exception.
 */
package cn.zenbedex.android.device.info;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build.VERSION_CODES;

import cn.zenbedex.android.device.config.Constants;
import cn.zenbedex.android.collect.util.PermissionUtils;
import cn.zenbedex.android.collect.util.StringUtils;
import cn.zenbedex.android.collect.util.SystemEnvironment;
import cn.zenbedex.android.shell.common.HelperJNI;

import dalvik.system.BaseDexClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static cn.zenbedex.android.collect.util.PermissionUtils.checkPermissionGranted;
import static android.text.TextUtils.isEmpty;
import static cn.zenbedex.android.collect.util.StringUtils.matchesPattern;

/**
 * 设备环境相关的东西
 */
public class DeviceEnvInfo {
    //收集DNS
    public static String getDnsServers(Context context, ConnectivityManager conMan, WifiManager wifiManager) {
        // On API 21+ with network-state permission, DNS servers come from the LinkProperties of
        // every network whose type equals the active network's type. With no active network the
        // result is an empty string, not the fallback.
        if (PermissionUtils.isSdkAtLeast(21)
                && checkPermissionGranted(context, "android.permission.ACCESS_NETWORK_STATE")) {
            String ret = "";
            NetworkInfo activeInfo = conMan.getActiveNetworkInfo();
            if (activeInfo != null) {

                // Several networks of the same type each add their servers, so the same address
                // can appear more than once.
                for (Network network : conMan.getAllNetworks()) {
                    NetworkInfo networkInfo = conMan.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.getType() == activeInfo.getType()) {
                        LinkProperties linkProperties = conMan.getLinkProperties(network);
                        List<InetAddress> dns = linkProperties.getDnsServers();
                        for (InetAddress adr : dns) {
                            // The separator goes only between entries, so two servers give
                            // "a<sep>b" with nothing leading or trailing.
                            if (ret.length() > 0) {
                                ret += decrypt("68", 27);
                            }
                            ret += adr.getHostAddress();
                        }

                    }
                }

            }
            return ret;
        } else {
            return getDnsUsingWifiManagerOrAndroidProperties(context, wifiManager);
        }
    }

    /**
     * Always yields exactly two entries around one separator: the DHCP dns1 and dns2 integers in
     * address form when Wi-Fi permission is held and Wi-Fi is on, otherwise two system properties,
     * even if either is empty or zero.
     */
    private static String getDnsUsingWifiManagerOrAndroidProperties(Context context, WifiManager wifiManager) {
        String dns = "";

        if (checkPermissionGranted(context, "android.permission.ACCESS_WIFI_STATE")
                && wifiManager.isWifiEnabled()) {
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            dns = dns + StringUtils.intToAddress(dhcpInfo.dns1)
                    + decrypt("68", 23)
                    + StringUtils.intToAddress(dhcpInfo.dns2);
        } else {
            dns = dns + SystemEnvironment.getSystemProperty(decrypt("2a6c7f36353c287e", 1))
                    + decrypt("68", 81)
                    + SystemEnvironment.getSystemProperty(decrypt("2a407f1a35102851", 45));
        }
        return dns;
    }

    //native层返回的值按分隔符拆分，前两项相同时只取一项
    public static String getSystemDns() {
        // A null native value makes split throw, which is caught and gives "".
        try {
            String value = (String) HelperJNI.invoke(22, null);
            String split = decrypt("68", 125);
            String[] split1 = value.split(split);
            // One field is returned as is. With two or more, only the first two are used, and
            // equal ones collapse to one. Input made only of separators splits to zero fields and
            // falls through to "".
            if (split1.length == 1) {
                return split1[0];
            }

            if (split1.length >=2) {
                if (split1[0].equals(split1[1])) {
                    return split1[0];
                }
                return split1[0] + decrypt("68", 59) + split1[1];
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    //读取apk末尾最多256字节，交给native层处理
    public static String getApkTailHash(Context context) {
        System.currentTimeMillis();
        String path = context.getPackageResourcePath();
        FileInputStream fileInputStream = null;

        try {
            // The buffer is always 256 bytes. For a 10,000-byte file, length is 256 and 9,744
            // bytes are skipped. A 100-byte file fills only the first 100 bytes, yet the whole
            // 256-byte array goes to native code.
            byte[] trailData = new byte[256];
            fileInputStream = new FileInputStream(new File(path));
            int available = fileInputStream.available();

            int length = available < 256 ? available : 256;
            fileInputStream.skip(available - length);
            int read = fileInputStream.read(trailData, 0, length);
            // The native call happens only when one read returns exactly length bytes. A short
            // read closes the stream and returns "".
            if (length == read) {
                String patternResult = (String) HelperJNI.invoke(20, new Object[]{trailData});
                fileInputStream.close();
                return patternResult;
            }
            fileInputStream.close();
        } catch (Throwable ignored) {
            // On any failure the stream is closed quietly and "" is returned.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception ignored2) {
            }

        }
        return "";
    }

    //列出目录中带指定后缀的文件名，交给native层处理
    public static String getDataFiles() {
        StringBuilder sb = new StringBuilder();
        File dir = new File(decrypt("6b3a253022212a63636a6270652c", 0));
        String ext = decrypt("6a2c2e3e", 16);
        // A null listing, from a missing or unreadable directory, returns "" without calling
        // native code. A listing with no matches still sends an empty byte array.
        String[] files = dir.list();
        if (files == null) {
            return sb.toString();
        }

        for (String name : files) {
            if (name == null || !name.endsWith(ext)) {
                continue;
            }
            name = new String(name);
            if (sb.length() > 0) {
                sb.append(decrypt("68", 47));
            }
            // The last four characters of each matching name are dropped before joining.
            sb.append(name.substring(0, name.length() - 4));
        }

        // getBytes uses the platform default charset.
        byte[] data = sb.toString().getBytes();

        return (String) HelperJNI.invoke(20, new Object[]{data});
    }

    /**
     * Two decoded package names are looked up. Bit 0x1 is set if the first is installed and bit
     * 0x100 if the second is, so the result is 0, 0x1, 0x100 or 0x101.
     */
    public static int checkPackages(Context context) {
        int ret = 0;
        String firstPackage = decrypt("20132f4f3242261a691563037e05734f25473a5b2c5a661d610066156b156202", 116);
        String secondPackage = decrypt("274f610c3c1e2819331b76467051615667457254", 37);
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(firstPackage, 0);
            if (firstPackage.equals(packageInfo.packageName)) {
                ret |= 0x1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            //ignore
        }
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(secondPackage, 0);
            if (secondPackage.equals(packageInfo.packageName)) {
                ret |= 0x100;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return ret;
    }

    /**
     * Caps the lines examined. Because the check is count++ <= READ_LIMIT, up to 1001 lines are
     * processed.
     */
    private static final int READ_LIMIT = 1000;

    public static int checkProcMaps() {
        int ret = 0;
        try {
            Set<String> set = new HashSet<String>();
            String prefix = decrypt("6b5d2d40210c", 100);
            String myPid = android.os.Process.myPid() + "";
            String suffix = decrypt("6b53234220", 119);
            // The path is a decoded prefix, the current process id and a decoded suffix.
            String path = prefix + myPid + suffix;

            BufferedReader rd = new BufferedReader(new InputStreamReader(new FileInputStream(path), Constants.CHARSET));
            String line = null;
            int count = 0;

            String pattern1 = decrypt("6a3e32", 5);
            String pattern2 = decrypt("6a762565", 84);
            // readLine runs before the count check, so one line past the limit is read but
            // ignored.
            while ((line = rd.readLine()) != null && count++ <= READ_LIMIT) {
                if (line.endsWith(pattern1) || line.endsWith(pattern2)) {
                    // Keeps only the text after the last occurrence of a decoded one-character
                    // delimiter. The set removes repeats before matching.
                    set.add(line.substring(line.lastIndexOf(decrypt("64", 69)) + 1));
                }
            }

            String custom1 = decrypt("3c27673b713a772a6c276f25", 73);
            String custom2 = decrypt("283367296f367320721b4c084a52174e", 80);
            String custom3 = decrypt("2779613a3c28282f332d76707067616067737262", 19);
            for (String s : set) {
                String lower = s.toLowerCase();
                // The first two patterns are tested against the lowercased text, so they match
                // only if they hold no uppercase letters. The third is case-sensitive. Bit 8 and
                // bit 0x800 are independent.
                if (lower.contains(custom1) || lower.contains(custom2)) {
                    ret |= 8;
                }
                if (s.contains(custom3)) {
                    ret |= 0x800;
                }
            }
            rd.close();
        } catch (Exception e) {
        }
        // An exception while reading leaves the flags at 0, since they are set only after the
        // loop.
        return ret;
    }

    //这个其实和java无关
    public static int getNativeFlag() {
        int ret = 0;
        // Selector 31 is called with the Integer 2333, and a null result leaves 0.
        Object result = HelperJNI.invoke(31, new Object[]{2333});
        if (result != null) {
            Integer val = (Integer) result;
            ret = val;
        }
        return ret;
    }

    /**
     * Only the system class loader and its direct parent are checked. It returns 1 if either one's
     * first path entry contains the decoded target, otherwise 0.
     */
    public static int checkSystemClassLoader() {
        int ret = 0;
        String tmp = decrypt("1c4b4757515677666c6b6f69242d2f3e", 5);
        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
        if (checkClassLoader(classLoader, tmp) == 1) {
            return 1;
        } else {
            if (checkClassLoader(classLoader.getParent(), tmp) == 1) {
                return 1;
            }

        }
        return ret;
    }

    /**
     * Follows a reflection chain: a private field of BaseDexClassLoader, then an array field of
     * that object, then its first element, whose no-argument getter must return a String. Only
     * element 0 is examined.
     */
    private static int checkClassLoader(ClassLoader classLoader, String targetString) {
        if (classLoader == null) {
            return 0;
        }
        // Loaders that are not BaseDexClassLoader, and any reflection failure below, give 0.
        if (!(classLoader instanceof BaseDexClassLoader)) {
            return 0;
        }
        try {
            Class innerClass = Class.forName(decrypt("20726968766a3337393d3e2c366f5c4e416670736c57494d4e", 17));
            Class elementClass = Class.forName(decrypt("202d69377635336839623e7336305c114139702c6c0849124e422f6b26632e6834", 78));
            Method getter = elementClass.getMethod(decrypt("305048774e6c4965", 45));
            Field arrayField = innerClass.getDeclaredField(decrypt("2062795f5056585e534454", 5));
            arrayField.setAccessible(true);
            Field loaderField = BaseDexClassLoader.class.getDeclaredField(decrypt("340b651741325b35", 124));
            loaderField.setAccessible(true);

            Object obj = loaderField.get(classLoader);
            Object list_obj = arrayField.get(obj);
            int len = Array.getLength(list_obj);
            if (len > 0) {
                Object element = Array.get(list_obj, 0);
                String value = (String) getter.invoke(element);
                if (value != null && value.contains(targetString)) {
                    return 1;
                }
            }

        } catch (Throwable ignored) {
        }
        return 0;
    }

    //检查栈
    public static int getStackFlags() {
        int ret = 0;
        try {
            // Throwing and catching an Exception captures the call stack of the current thread at
            // this point.
            throw new Exception(decrypt("204f755e73492701200124", 40));
        } catch (Exception e) {
            StackTraceElement[] stackTrace = e.getStackTrace();

            String pattern1 = decrypt("201a2f46324b2613691c630a7e0c7346254e3a522c5366254e3a522c530a63116e126c", 125);
            String pattern2 = decrypt("29446543", 46);

            String pattern4 = decrypt("20002f5c32512609690663107e16735c25543a482c49663f4e2052365310630b6e086c", 103);
            String pattern5 = decrypt("2c1d67176f1e4239423d4c3c651474087303", 114);

            String pattern6 = decrypt("2739617a2e7524633965342f732869397e25712833692f345b17451f5e0e72297534", 83);
            String pattern7 = decrypt("2759611a3c08280f330d765070476140675372423921275631", 51);
            String pattern8 = decrypt("2d217138753674", 64);

            int count = 0;
            for (StackTraceElement e2 : stackTrace) {
                // Frames match by exact class and method name equality. Bit 2 and bit 4 each need
                // a specific class and method pair.
                if (pattern1.equals(e2.getClassName()) && pattern2.equals(e2.getMethodName())) {
                    ret |= 2;
                }

                if (pattern4.equals(e2.getClassName()) && pattern5.equals(e2.getMethodName())) {
                    ret |= 4;
                }


                if (pattern6.equals(e2.getClassName())) {
                    count++;
                    // Bit 0x200 is set when the class is seen a second time. Further frames of
                    // that class change nothing.
                    if (count == 2) {
                        ret |= 0x200;
                    }
                }

                if (pattern7.equals(e2.getClassName())
                        && pattern8.equals(e2.getMethodName())) {
                    ret |= 0x400;
                }
            }
            return ret;
        }
    }

    /**
     * Returns an empty string whatever context is passed.
     */
    public static String getPlaceholder(Context context) {
        return "";
    }

    /**
     * 返回包名和版本名
     */
    public static String getPackageVersion(Context context) {
        try {
            String pkgName = context.getPackageName();
            String versionName = context.getPackageManager().getPackageInfo(pkgName, 0).versionName;
            // The result is the package name, a decoded separator, then the version name. A null
            // versionName is appended as the text "null" by StringBuilder.
            String separator = decrypt("6e4e", 36);
            return new StringBuilder().append(pkgName).append(separator).append(versionName).toString();
        } catch (Exception ignore) {
        }
        // Unlike most methods here, failure returns null rather than "".
        return null;
    }

    /**
     * 获取网络相关信息，主要是ip及掩码，网络接口
     *
     * @param context 上下文
     * @param args    要收集的信息key
     * @return 返回key value集合
     */
    public static Map getNetworkInfo(Context context, String... args) {
        Map result = new HashMap();
        // Without INTERNET permission, an empty map is returned.
        if (!checkPermissionGranted(context, "android.permission.INTERNET")) {
            return result;
        }
        List ifaceNames = new ArrayList();
        try {
            String intranetIp = "";
            // 保留遍历过程中最后一个非回环地址
            String ip = "";
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                String name = intf.getName();
                ifaceNames.add(name);

                List<InetAddress> inetAddresses = Collections.list(intf.getInetAddresses());
                //ip地址
                for (InetAddress inetAddress : inetAddresses) {
                    if (!inetAddress.isLoopbackAddress()) {
                        // ip is overwritten for each non-loopback address and never reset between
                        // interfaces. The value stored for the WLAN or Ethernet interface is
                        // therefore the last such address seen up to it, possibly from an earlier
                        // interface.
                        ip = inetAddress.getHostAddress();
                        if (matchesPattern(ip)) {
                            // Each address passing matchesPattern is added with a trailing
                            // separator, which is removed when stored.
                            intranetIp += ip + decrypt("68", 38);
                        }
                    }
                }

                //网络掩码及ip
                if (NetworkKeys.WLAN_IFACE.equals(name)) {
                    // These prefix and address entries are stored for the named interfaces
                    // whatever args holds.
                    result.put(NetworkKeys.KEY_WLAN_PREFIX, getInterfacePrefixes(intf));
                    result.put(NetworkKeys.WLAN_IFACE, ip);
                } else if (NetworkKeys.ETH_IFACE.equals(name)) {
                    result.put(NetworkKeys.KEY_ETH_PREFIX, getInterfacePrefixes(intf));
                    result.put(NetworkKeys.ETH_IFACE, ip);
                }
            }
            // Only args[0] selects the extra entry. KEY_DNS stores the joined matching addresses
            // and returns at once. KEY_IFACE_LIST stores the interface names instead.
            if (NetworkKeys.KEY_DNS.equals(args[0])) {
                result.put(NetworkKeys.KEY_DNS, isEmpty(intranetIp) ? "" : intranetIp.substring(0, intranetIp.length() - 1));
                return result;
            }

            if (NetworkKeys.KEY_IFACE_LIST.equals(args[0])) {
                String ifaceNamesHuman = ifaceNames.toString();// 去掉首尾的方括号
                // List.toString gives "[lo, wlan0]", and stripping the brackets leaves "lo,
                // wlan0".
                result.put(NetworkKeys.KEY_IFACE_LIST, ifaceNamesHuman.substring(1, ifaceNamesHuman.length() - 1));
            }
        } catch (SocketException ignored) {
        }
        return result;
    }

    @TargetApi(VERSION_CODES.GINGERBREAD)
    private static String getInterfacePrefixes(NetworkInterface intf) {
        String prefixesHuman = "";

        for (InterfaceAddress interfaceAddress : intf.getInterfaceAddresses()) {
            String prefixHostAddress = interfaceAddress.getAddress().getHostAddress();
            if (matchesPattern(prefixHostAddress)) {
                String ipMask = StringUtils.maskFromPrefix(interfaceAddress.getNetworkPrefixLength()) + decrypt("68", 15);
                prefixesHuman += ipMask;
            }
        }
        return prefixesHuman.length() > 1 ? prefixesHuman.substring(0, prefixesHuman.length() - 1) : prefixesHuman;
    }

    /**
     * 获取当前应用的签名，交给native层处理
     *
     * @return native层处理签名后的结果
     */
    public static String getSignature(Context context) {
        String tarPackageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();

        try {
            // Only the first signature is used. Its raw bytes go to native selector 20, and any
            // failure, including an empty signature array, gives "".
            PackageInfo packageInfo = packageManager.getPackageInfo(tarPackageName, PackageManager.GET_SIGNATURES);
            //取第一个签名
            Signature signature = packageInfo.signatures[0];
            byte[] byteArray = signature.toByteArray();

            return (String) HelperJNI.invoke(20, new Object[]{byteArray});
        } catch (Throwable ignore) {
        }
        return "";
    }

    /**
     * Reads the input as lowercase hex pairs, and an odd last character is ignored. The first byte
     * is XORed with 68. Each later byte is XORed with the preceding byte as it was before decoding
     * and with the low eight bits of cnt ^ 102. The bytes are then read as UTF-8.
     */
    public static String decrypt(String data, int cnt) {
        try {
            int len = data.length() / 2;
            char[] dc = data.toCharArray();

            byte[] dcb = new byte[len];
            for (int i = 0; i < len; i++) {
                // Characters outside lowercase hex give index -1, which corrupts the byte silently
                // instead of throwing.
                int index1 = "0123456789abcdef".indexOf(dc[2 * i]);
                byte val1 = (byte) (index1 << 4);
                dcb[i] = (byte) ((val1) | ("0123456789abcdef".indexOf(dc[2 * i + 1])));
            }

            byte cnt2 = (byte) ((cnt) ^ 102);

            // An empty input makes this index fail. The exception is printed and "" is returned.
            dcb[0] = (byte) ((dcb[0]) ^ 68);
            byte tmp = dcb[0];
            // cnt touches only bytes after the first, so one-byte inputs such as "68" decode the
            // same for any cnt.
            for (int i = 1; i < len; i++) {
                byte dcb_tmp = dcb[i];
                dcb[i] = (byte) (tmp ^ dcb[i] ^ cnt2);
                tmp = dcb_tmp;
            }
            return new String(dcb, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

}
