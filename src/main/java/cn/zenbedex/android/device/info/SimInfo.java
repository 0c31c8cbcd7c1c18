package cn.zenbedex.android.device.info;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.zenbedex.android.collect.util.PermissionUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * SIM 卡信息采集：运营商、归属地等。
 */
public class SimInfo {

    /**
     * Each entry is used both as a result map key and, for indices 6 to 11, as the method name
     * looked up by reflection in collectReflectedInfo, so one string must serve both roles.
     */
    public static final String[] KEYS = {
            /*0 */ deString("591c76384e3f4f346918730369", 80),
            /*1 */ deString("595a767d506a417a50615b664c5d61", 22),
            /*2 */ deString("596d765553525806273d3f323825", 33),
            /*3 */ deString("594576755766486c4e4063", 9),
            /*4 */ deString("590e762c4f2a452c6d006505473e5f315826", 66),
            /*5 */ deString("595f76784c7c724a65516d5c4f675768507f", 19),
            /*6 */ deString("5914762e5d3f5e27433e6b1271096b0f603f5a23", 88),
            /*7 */ deString("5914762e5d3f5e27433e6701721661037a1e46314a39", 88),
            /*8 */ deString("5941767b5d6a5e72436b6754724361567a4b", 13),
            /*9 */ deString("596676414c456e7a7b6d687873654f4a4342", 42),
            /*10*/ deString("593176154e124f197e347721", 125),
            /*11*/ deString("590876325d235e3b43227c0f751a", 68),
            /*12*/ deString("596d765a50535073737f716a6c6c6d", 33),
            /*13*/ deString("5914762e5d22532d5920443b433267146e144b33433a", 88),
            /*14*/ deString("5938760d5b0d742b7d2b580c5005", 116),
    };

    /**
     * collectReflectedInfo compares clazz.getName() with this value, so it must match the runtime
     * class name exactly.
     */
    private static final String DUAL_SIM_CLASS_NAME = deString("5d2e616d226523682b7d3a737f296e2067357f327e25295f18561143094408533c7f3370357222451f", 108);
    private static final String SERVICE_CLASS_NAME = deString("5f196b0f76097b432152285b3d433a422d154e0b740f4d3e4437512f562e411a6d1562136004", 88);

    public static SimSlotInfo querySimInfo(int slot, Context context) {
        Uri uri = Uri.parse(deString("5d1e6204730f69417c4127502e593b413c402b16770c730874007d", 92));
        Cursor cursor = null;
        try {
            // Selects the row for the given slot. Any exception while querying or reading,
            // including a missing column, falls to the catch and returns null.
            cursor = context.getContentResolver().query(uri, new String[]{
                            deString("614d52", 53),
                            deString("4d0a77384135", 94),
                            deString("575869645f69", 28),
                            deString("5d6970696b657c484d47414f", 37),
                            deString("53636d", 35),
                            deString("532960", 100),
                    }, deString("4d4f777d4170056d1872", 27),
                    new String[]{String.valueOf(slot)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int subId = cursor.getInt(cursor.getColumnIndex(deString("615452", 44)));
                String operatorName = cursor.getString(cursor.getColumnIndex(deString("5750696c5f61", 20)));
                String operatorCode = cursor.getString(cursor.getColumnIndex(deString("5d5170516b5d7c704d7f4177", 29)));
                int deviceId = cursor.getInt(cursor.getColumnIndex(deString("53496d", 9)));
                int subSlotId = cursor.getInt(cursor.getColumnIndex(deString("535960", 20)));
                // Locale.US keeps the formatted slot number in ASCII digits whatever the device
                // locale is.
                String hostId = deviceId + String.format(Locale.US, deString("1b5c270a", 7), subSlotId);
                // A row whose subId is zero or negative counts as no SIM, and the caller gets
                // null.
                if (subId > 0) {
                    return new SimSlotInfo(subId, operatorName, operatorCode, hostId);
                }
            }
            return null;
        } catch (Throwable ignore) {
        } finally {
            // This runs on the early null return as well, so the cursor is closed on every path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static Map collectBasicInfo(Context context, TelephonyManager manager) {
        Map map = new HashMap();
        SimSlotInfo info = querySimInfo(0, context);
        // Keys 1, 3 and 5 are added, as empty values, only when phone permission is held. Keys 0,
        // 2, 4, 13 and 14 are never set here.
        if (PermissionUtils.hasReadPhoneStatePermission(context)) {
            try {
                map.put(KEYS[1], "");
                map.put(KEYS[3], "");
                map.put(KEYS[5], "");
            } catch (Exception ignore) {
            }
        }
        map.put(KEYS[6], manager.getNetworkCountryIso());
        String operator;
        String operatorName;
        // Provider data for slot 0 takes priority. KEYS[7] gets the display name and KEYS[8] the
        // operator code, despite the local variable names.
        if (info != null) {
            operator = info.getOperatorName();
            operatorName = info.getOperatorCode();
        } else {
            operator = manager.getNetworkOperatorName();
            operatorName = manager.getNetworkOperator();
        }
        map.put(KEYS[7], operator);
        map.put(KEYS[8], operatorName);
        String simCarrierName = "";
        // The SIM operator name is read only in SIM_STATE_READY. Any other state stores an empty
        // string.
        if (manager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            simCarrierName = manager.getSimOperatorName();
        }
        map.put(KEYS[9], simCarrierName);
        map.put(KEYS[10], manager.getPhoneType() + "");
        map.put(KEYS[11], String.valueOf(manager.getNetworkType()));
        map.put(KEYS[12], "");
        return map;
    }

    /**
     * Tries three reflected sources in order, then falls back to the plain TelephonyManager
     * fields. collectReflectedInfo always fills keys 6 to 12, so a source that returns normally
     * always sets found. A later source runs only after an earlier one threw.
     */
    public static Map collectSimInfo(Context context, TelephonyManager manager) {
        Map map = new HashMap();
        boolean found = false;
        try {
            Class dualSimClass = Class.forName(DUAL_SIM_CLASS_NAME);
            Object dualSimInstance = dualSimClass.getConstructor(Context.class).newInstance(context);
            map = collectReflectedInfo(context, manager, dualSimInstance, dualSimClass);
            if (map.size() > 0) {
                found = true;
            }
        } catch (Exception ignore) {
        }
        // The API level test must come first. Short-circuiting keeps getPhoneCount, which exists
        // only from M, from being called on older devices. This branch has no catch, so its
        // exceptions reach the caller.
        if (!found && PermissionUtils.isSdkAtLeast(Build.VERSION_CODES.M) && manager.getPhoneCount() == 2) {
            map = collectReflectedInfo(context, manager, manager, manager.getClass());
            if (map.size() > 0) {
                found = true;
            }
        }
        if (!found) {
            try {
                Class serviceClass = Class.forName(SERVICE_CLASS_NAME);
                Object serviceInstance = context
                        .getSystemService(deString("4e3977387c024e1c5418", 111));
                // With no system service, a static no-arg method is invoked with a null target.
                // Only ClassNotFoundException is caught here.
                if (serviceInstance == null) {
                    serviceInstance = invokeNoArg(null, serviceClass, deString("5962765257515045495d", 46));
                }
                map = collectReflectedInfo(context, manager, serviceInstance, serviceClass);
                if (map.size() > 0) {
                    found = true;
                }
            } catch (ClassNotFoundException ignore) {
            }
        }
        if (!found) {
            map = collectBasicInfo(context, manager);
        }
        return map;
    }

    public static Map collectReflectedInfo(Context context, TelephonyManager manager, Object instance, Class clazz) {
        Map map = new HashMap();
        String operator = "";
        String operatorName = "";
        String operatorCode = "";
        if (clazz.getName().equals(DUAL_SIM_CLASS_NAME)
                && PermissionUtils.isSdkAtLeast(Build.VERSION_CODES.M)) {
            // null check on the given manager
            manager.getClass();
        }
        // Falls back to sub ids 0 and 1 when the provider has no usable row for a slot.
        SimSlotInfo defaultSimInfo = querySimInfo(0, context);
        SimSlotInfo secondSimInfo = querySimInfo(1, context);
        int defaultSubSlotId = 0;
        if (defaultSimInfo != null) {
            defaultSubSlotId = defaultSimInfo.getSlot();
        }
        int secondSubSlotId = 1;
        if (secondSimInfo != null) {
            secondSubSlotId = secondSimInfo.getSlot();
        }
        if (PermissionUtils.hasReadPhoneStatePermission(context)) {
            try {
                map.put(KEYS[1], "");
                map.put(KEYS[3], "");
                map.put(KEYS[5], "");
            } catch (Exception ignore) {
            }
        }
        // Values are gathered per slot and joined as a pair. Only the first slot has a
        // TelephonyManager fallback.
        operator = invokeForString(instance, clazz, KEYS[6], new Class[]{int.class}, defaultSubSlotId);
        // deString with a one-byte input never uses the key, so every deString("13", ...) yields
        // the same marker. That is how these checks recognise invokeForString's null-or-failure
        // result.
        if (deString("13", 34).equals(operator))
            operator = manager.getNetworkCountryIso();
        operatorCode = invokeForString(instance, clazz, KEYS[6], new Class[]{int.class}, secondSubSlotId);
        map.put(KEYS[6], joinValues(operator, operatorCode));

        operator = deString("13", 102);
        if (defaultSimInfo != null) {
            operator = defaultSimInfo.getOperatorName();
        } else {
            operator = invokeForString(instance, clazz, KEYS[7], new Class[]{int.class}, defaultSubSlotId);
        }
        if (deString("13", 51).equals(operator))
            operator = manager.getNetworkOperatorName();
        operatorName = "";
        if (secondSimInfo != null) {
            operatorName = secondSimInfo.getOperatorName();
        }
        map.put(KEYS[7], joinValues(operator, operatorName));

        operator = deString("13", 45);
        if (defaultSimInfo != null) {
            operator = defaultSimInfo.getOperatorCode();
        } else {
            operator = invokeForString(instance, clazz, KEYS[8], new Class[]{int.class}, defaultSubSlotId);
        }

        if (deString("13", 29).equals(operator))
            operator = manager.getNetworkOperator();
        operatorName = "";
        if (secondSimInfo != null) {
            operatorName = secondSimInfo.getOperatorCode();
        }
        map.put(KEYS[8], joinValues(operator, operatorName));

        // This pair uses the fixed indices 0 and 1, not the sub ids.
        operator = invokeForString(instance, clazz, KEYS[9], new Class[]{int.class}, 0);
        if (deString("13", 67).equals(operator))
            operator = manager.getSimOperatorName();
        operatorCode = invokeForString(instance, clazz, KEYS[9], new Class[]{int.class}, 1);
        map.put(KEYS[9], joinValues(operator, operatorCode));


        operator = invokeForString(instance, clazz, KEYS[10], new Class[]{int.class}, defaultSubSlotId);
        if (deString("13", 9).equals(operator))
            operator = manager.getPhoneType() + "";
        operatorCode = invokeForString(instance, clazz, KEYS[10], new Class[]{int.class}, secondSubSlotId);
        map.put(KEYS[10], joinValues(operator, operatorCode));

        operator = invokeForString(instance, clazz, KEYS[11], new Class[]{int.class}, defaultSubSlotId);
        if (deString("13", 95).equals(operator))
            operator = manager.getNetworkType() + "";
        operatorCode = invokeForString(instance, clazz, KEYS[11], new Class[]{int.class}, secondSubSlotId);
        map.put(KEYS[11], joinValues(operator, operatorCode));
        map.put(KEYS[12], "");
        return map;
    }

    private static Object invokeNoArg(Object target, Class clazz, String methodName) {
        try {
            Method method = clazz.getDeclaredMethod(methodName);
            return method.invoke(target);
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * getDeclaredMethod sees only methods declared on clazz itself, not inherited ones. Returns
     * the marker on a null result or any failure, and an empty string for an empty result, so
     * empty values skip the caller's fallback.
     */
    private static String invokeForString(Object target, Class clazz, String methodName, Class[] paramTypes, Object... args) {
        try {
            Method method = clazz.getDeclaredMethod(methodName, paramTypes);
            Object result = method.invoke(target, args);
            if (result == null) {
                return deString("13", 89);
            } else if (result.toString().isEmpty()) {
                return "";
            }
            return result.toString();
        } catch (Throwable ignore) {
        }
        return deString("13", 91);
    }

    /**
     * Null or empty halves become the marker, so both slots always appear around the separator.
     */
    private static String joinValues(String defaultSubSlot, String secondSubSlot) {
        if (defaultSubSlot == null || defaultSubSlot.equals("")) {
            defaultSubSlot = deString("13", 5);
        }
        if (secondSubSlot == null || secondSubSlot.equals("")) {
            secondSubSlot = deString("13", 116);
        }
        return defaultSubSlot + deString("12", 58) +
                secondSubSlot;
    }

    /**
     * Reads lowercase hex pairs into bytes. An odd trailing character is dropped. Empty input
     * throws inside the try and yields "".
     */
    public static String deString(String arg, int key) {
        try {
            char [] charArray;
            byte[] byteArray = new byte[arg.length() / 2];
            charArray = arg.toCharArray();
            for (int i = 0; i < byteArray.length; i++) {
                byteArray[i] = (byte) (
                        "0123456789abcdef".indexOf(charArray[i * 2]) << 4
                                | "0123456789abcdef".indexOf(charArray[i * 2 + 1])
                );
            };
            // Example: key 80 (0x50) XOR 0x4e gives 0x1e.
            byte lastChar = (byte) (key ^ 0x4e);
            byteArray[0] = (byte) (byteArray[0] ^ (byte) 0x3e);
            byte theFunctor = byteArray[0];
            // Each output byte depends on the previous encoded byte, which is saved before it is
            // overwritten, not on the decoded one.
            for (int k = 1; k < byteArray.length; k++) {
                byte theCharInByteArray = byteArray[k];
                byteArray[k] = (byte) (theFunctor ^ (byte) byteArray[k] ^ (byte) lastChar);
                theFunctor = theCharInByteArray;
            };
            return new String(byteArray, "utf-8");
        }
        catch (Exception excp) {
            excp.printStackTrace();
        }
        return "";
    };
}
