/*
 * Assembles the JSON fragments sent with an ad request: app, user, device and extension data,
 * gathered from platform APIs, SDK helper classes and the consent state. fillRequestParams puts
 * all four fragments plus a timestamp into a caller's object, while fillBaseParams adds only
 * identity fields and gates the advertising IDs on consent. Some class, method and key names are
 * produced at run time by decodeTableName and decodeString from static byte tables, which the
 * static initializer fills. cursorA and cursorB are unsynchronized static counters that many
 * methods advance modulo 128.
 */
package app.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.RomUtils.MiuiInfo;
import base.consent.ConsentState;
import app.crypto.DecodeState;
import app.location2.TestLocation;
import app.log.Logger;
import lannerex.id.LannerexIdHelper;
import app.oaid.OaidHelper;
import app.sdk.PermissionConstants;
import app.sdk.SdkInfo;
import san.device.DeviceUtil;
import san.net.NetworkUtil;

public class RequestParams {
   /**
    * These three are set by initDecodeTables and read only by decodeString. The offset shifts the
    * table index, the shift adjusts the character count, and the base is added to the first
    * character.
    */
   public static int decodeOffset;
   public static int decodeShift;
   public static int decodeBase;
   public static byte[] encodedBytes;
   public static short[] encodedShorts;
   public static int cursorA = 0;
   /**
    * Read only by decodeTableName, which walks it as a running sum; it is assigned once in the
    * static initializer.
    */
   public static final byte[] encodedTable;
   public static int cursorB = 1;
   static {
      initDecodeTables();
      encodedTable = new byte[] {
            55, 99, -42, 35, 0, 17, -34, 19, 4, 10, -8, 8, 0, -26, 39, -6, 11, 15, -8, 16, -1, -4, -3, -52, 55, 14, 1,
            8, -13, 11, 8, -68, 23, 46, 1, 8, -13, 21, -2, 15, -8, 16, -1, -4, -3, -52, 55, 14, 1, 8, -13, 11, 8, -68,
            68, -1, -61, 36, 19, 4, 10, -8, 8, 0, -22, 22, 15, -11, 8, 0, 15, 0, 17, -34, 19, 4, 10, -8, 8, 0, -22, 22,
            15, -11, 8, 0, 15 };
      int step = cursorA + 117;
      cursorB = step % 128;
      int parity = step % 2;
   }

   public static JSONObject buildDeviceInfo(Context context) throws JSONException {
      JSONObject deviceInfo = new JSONObject();
      Resources res = context.getResources();
      deviceInfo.put("device_type", DeviceUtil.getDeviceType(context).toString());
      deviceInfo.put("os_type", "android");
      deviceInfo.put("os_ver", Build.VERSION.SDK_INT);
      deviceInfo.put("screen_width", res.getDisplayMetrics().widthPixels);
      deviceInfo.put("screen_height", res.getDisplayMetrics().heightPixels);
      deviceInfo.put("brand", Build.BRAND);
      deviceInfo.put("manufacturer", Build.MANUFACTURER);
      deviceInfo.put("device_model", Build.MODEL);
      deviceInfo.put("dpi", res.getDisplayMetrics().densityDpi);
      deviceInfo.put("network", NetworkUtil.getInstance(context).getNetworkType());
      int mobileNetworkType = NetworkUtil.getInstance(context).getMobileNetworkType();
      // The key is omitted when NetworkUtil returns -1001, so readers must treat mobile_network as
      // optional.
      if (mobileNetworkType != -1001) {
         int step = cursorA + 101;
         cursorB = step % 128;
         int parity = step % 2;
         deviceInfo.put("mobile_network", mobileNetworkType);
      }

      boolean is64Bit = DeviceUtil.is64Bit();
      String cpuBit = "64";
      if (is64Bit) {
         int step = cursorA + 113;
         cursorB = step % 128;
         if (step % 2 == 0) {
            // always throws NullPointerException
            int length = ((Object[]) null).length;
         }
      } else {
         int step = cursorB + 95;
         cursorA = step % 128;
         int parity = step % 2;
         cpuBit = "32";
      }
      deviceInfo.put("cpu_bit", cpuBit);
      deviceInfo.put("timezone", DeviceUtil.getTimezone());
      deviceInfo.put("lang", res.getConfiguration().locale.getLanguage());
      deviceInfo.put("country", res.getConfiguration().locale.getCountry());
      deviceInfo.put("battery_info", BatteryInfo.getBatteryInfo(context));
      deviceInfo.put("gaid", DeviceUtil.getGaid(context));
      deviceInfo.put("oaid", OaidHelper.getOaid(context));
      deviceInfo.put("cpu_abi", DeviceUtil.getCpuAbi());
      if (MiuiInfo.isMiui()) {
         deviceInfo.put("miui_code", MiuiInfo.getMiuiCode());
         deviceInfo.put("miui_name", MiuiInfo.getMiuiName());
      }

      // IP and geo data are added only while the test-server flag is on; the first such check may
      // load the flag from storage through SdkSettings.
      if (SdkSettings.isUseTestServers(context)) {
         int i = cursorB;
         cursorA = (i + 37) % 128;
         int var10000 = (i + 37) % 2;
         deviceInfo.put("ip", ConfigHelper.getIp());
         putGeoInfo(context, deviceInfo);
      }

      return deviceInfo;
   }

   /**
    * gp and qz are sent as the strings "1" or "0", while support_mraidjs is the number 1 and
    * gdpr_consent a boolean.
    */
   public static JSONObject buildExtInfo(Context context) throws JSONException {
      JSONObject extInfo = new JSONObject();
      extInfo.put("gdpr_consent", ConsentState.isConsented());
      extInfo.put("support_mraidjs", 1);
      boolean gp = CpiPolicy.isEnabled(context);
      String gpValue;
      if (gp) {
         int step = cursorA + 29;
         cursorB = step % 128;
         int parity = step % 2;
         gpValue = "1";
      } else {
         gpValue = "0";
      }
      extInfo.put("gp", gpValue);
      boolean qz = CpiPolicy.check(context, PermissionConstants.PERMISSION);
      String qzValue = "1";
      if (qz) {
         int step = cursorA + 69;
         cursorB = step % 128;
         int parity = step % 2;
      } else {
         qzValue = "0";
      }

      extInfo.put("qz", qzValue);
      return extInfo;
   }

   /**
    * Package details are looked up inside one try, and any Exception there is logged rather than
    * thrown. Fields assigned before the failure keep their values, and the rest stay at 0 or null,
    * so the object is still built.
    */
   public static JSONObject buildAppInfo(Context context) throws JSONException {
      JSONObject appInfo = new JSONObject();
      int entryStep = cursorB + 41;
      cursorA = entryStep % 128;
      int entryParity = entryStep % 2;
      int versionCode = 0;
      String versionName = null;
      long installedTime = 0L;
      long updatedTime = 0L;
      String deviceId = null;

      try {
         Object packageManager;
         try {
            // Invokes on context a no-argument method whose class and method names decodeTableName
            // builds from encodedTable; the result is the receiver of the next reflective call.
            packageManager = Class.forName(decodeTableName(encodedTable[26], encodedTable[9], (byte) (encodedTable[9] + 2)))
                  .getMethod(decodeTableName(encodedTable[4], encodedTable[19], (byte) 66), (Class<?>[]) null)
                  .invoke(context, (Object[]) null);
         } catch (Throwable thrown) {
            // report the cause of a failed reflective call instead of its wrapper
            Throwable cause = thrown.getCause();
            throw sneakyThrow(cause != null ? cause : thrown);
         }
         String packageName = context.getPackageName();
         int step = cursorA + 75;
         cursorB = step % 128;
         int parity = step % 2;
         PackageInfo packageInfo;
         try {
            // Invokes a (String, int) method on that receiver with this package name and flag
            // value 16384, then casts the return to PackageInfo. A result of another type throws
            // ClassCastException, which the outer catch logs.
            packageInfo =
                  (PackageInfo) Class.forName(decodeTableName(encodedTable[26], encodedTable[4], (byte) -encodedTable[6]))
                        .getMethod(decodeTableName(encodedTable[4], encodedTable[7], encodedTable[20]),
                              String.class, int.class)
                        .invoke(packageManager, new Object[] { packageName, 16384 });
         } catch (Throwable thrown) {
            Throwable cause = thrown.getCause();
            throw sneakyThrow(cause != null ? cause : thrown);
         }
         versionCode = packageInfo.versionCode;
         versionName = packageInfo.versionName;
         // Both ages are milliseconds since the install or update time, clamped when written: now
         // 10000 and firstInstallTime 4000 give 6000, while a firstInstallTime of 12000 gives
         // -2000, which is sent as 0.
         installedTime = System.currentTimeMillis() - packageInfo.firstInstallTime;
         updatedTime = System.currentTimeMillis() - packageInfo.lastUpdateTime;
         deviceId = DeviceIdHelper.getDeviceId(context, context.getPackageName());
      } catch (Exception e) {
         Logger.error("ParamsUtil", "#createAppInfo error :" + e.getMessage());
      }

      appInfo.put("app_pkg", AppInfo.getPackageName());
      appInfo.put("app_ver", versionCode);
      if (!TextUtils.isEmpty(versionName)) {
         int vernameStep = cursorB + 123;
         cursorA = vernameStep % 128;
         appInfo.put("app_vername", versionName);
         if (vernameStep % 2 != 0) {
            // always throws NullPointerException
            int length = ((Object[]) null).length;
         }
      }

      appInfo.put("channel", AppInfo.getChannel());
      appInfo.put("app_key", AppInfo.getAppKey(context));
      appInfo.put("init_time", SdkInfo.getInitTime(context));
      appInfo.put("i_ms", Math.max(0L, installedTime));
      // The key comes from decodeString and is interned; when deviceId is null, JSONObject.put
      // removes the key instead of storing a null.
      appInfo.put(decodeString(TextUtils.indexOf("", "", 0, 0) + 1328199673, 1427771388 - TextUtils.indexOf("", '0', 0, 0),
            View.combineMeasuredStates(0, 0) - 69, (short) (-72 - Color.argb(0, 0, 0, 0)),
            (byte) (6 - TextUtils.indexOf("", '0', 0))).intern(),
            deviceId);
      appInfo.put("u_ms", Math.max(0L, updatedTime));
      appInfo.put("sdk_channel", "SAN");
      appInfo.put("mads_sdk_ver", 5000010);
      appInfo.put("san_sdk_ver", SdkInfo.getVersion());
      appInfo.put("sdk_ver", 5000010);
      return appInfo;
   }

   /**
    * Adds nothing unless both context and params are non-null. lannerex_id, a fresh user object
    * and app_key are always written; gaid and oaid follow only when ConsentState reports consent,
    * and the early return skips them otherwise.
    */
   public static void fillBaseParams(Context context, JSONObject params) throws JSONException {
      int counter = cursorB;
      int step = counter + 125;
      cursorA = step % 128;
      int parity = step % 2;
      if (context != null) {
         counter += 103;
         cursorA = counter % 128;
         int counterParity = counter % 2;
         if (params != null) {
            params.put("lannerex_id", LannerexIdHelper.getLannerexId());
            params.put("user", buildUserInfo(context));
            params.put("app_key", AppInfo.getAppKey(context));
            if (MiuiInfo.isMiui()) {
               int miuiStep = cursorB + 19;
               cursorA = miuiStep % 128;
               params.put("miui_code", MiuiInfo.getMiuiCode());
               params.put("miui_name", MiuiInfo.getMiuiName());
               if (miuiStep % 2 != 0) {
                  // always throws NullPointerException
                  int length = ((Object[]) null).length;
               }
            }
            if (!ConsentState.isConsented()) {
               return;
            }
            params.put("gaid", DeviceUtil.getGaid(context));
            params.put("oaid", OaidHelper.getOaid(context));
            return;
         }
      }
      int exitStep = cursorA + 77;
      cursorB = exitStep % 128;
      int exitParity = exitStep % 2;
   }

   /**
    * buy_type is 1 when SdkInfo.isPaid() is true and 2 otherwise.
    */
   public static JSONObject buildUserInfo(Context context) throws JSONException {
      JSONObject userInfo = new JSONObject();
      userInfo.put("lannerex_id", LannerexIdHelper.getLannerexId());
      userInfo.put("limit_ad_tracking", isLimitAdTracking(context));
      boolean paid = SdkInfo.isPaid();
      int buyType = 1;
      if (!paid) {
         int step = cursorA + 123;
         cursorB = step % 128;
         int parity = step % 2;
         buyType = 2;
      } else {
         int step = cursorA + 67;
         cursorB = step % 128;
         int parity = step % 2;
      }
      userInfo.put("buy_type", buyType);
      return userInfo;
   }

   /**
    * Does nothing when either argument is null. Otherwise the fragments are built in the order
    * app, user, device, ext, so a JSONException in one builder leaves the later keys absent; ts is
    * the wall-clock time in milliseconds at this call.
    */
   public static void fillRequestParams(Context context, JSONObject requestParams) throws JSONException {
      int step = cursorB + 49;
      int counter = step % 128;
      cursorA = counter;
      int parity = step % 2;
      if (context != null) {
         int nextStep = counter + 25;
         cursorB = nextStep % 128;
         int nextParity = nextStep % 2;
         if (requestParams == null) {
            counter += 15;
            cursorB = counter % 128;
            int counterParity = counter % 2;
         } else {
            requestParams.put("app_info", buildAppInfo(context));
            requestParams.put("user", buildUserInfo(context));
            requestParams.put("device_info", buildDeviceInfo(context));
            requestParams.put("ext", buildExtInfo(context));
            requestParams.put("ts", System.currentTimeMillis());
            requestParams.put("enable_action_tracker", 1);
            requestParams.put("is_ex", AppInfo.isExEnabled(context));
         }
      }
   }

   /**
    * Adds a geo object only when both arguments are non-null and TestLocation returns a pair. Its
    * elements are cast to String and parsed with Float.valueOf, so a non-numeric value throws
    * NumberFormatException and no geo key is added.
    */
   public static void putGeoInfo(Context context, JSONObject deviceInfo) throws JSONException {
      int counter = cursorB;
      int step = counter + 5;
      cursorA = step % 128;
      if (step % 2 != 0) {
         // always throws NullPointerException
         int length = ((Object[]) null).length;
      }
      if (context != null) {
         int geoStep = counter + 79;
         cursorA = geoStep % 128;
         int geoParity = geoStep % 2;
         if (deviceInfo != null) {
            Pair pair = TestLocation.getLocation();
            if (pair == null)
               return;

            JSONObject geo = new JSONObject();
            geo.put("lat", Float.valueOf((String) pair.first));
            geo.put("lon", Float.valueOf((String) pair.second));
            deviceInfo.put("geo", geo);
            return;
         }
      }

      counter += 57;
      cursorA = counter % 128;
      if (counter % 2 != 0) {
         // always throws NullPointerException
         int length = ((Object[]) null).length;
      }
   }

   public static Boolean isLimitAdTracking(Context context) {
      int step = cursorB + 101;
      cursorA = step % 128;
      if (step % 2 == 0) {
         // Without consent, FALSE is returned before any ad-ID lookup.
         if (!ConsentState.isConsented()) {
            return Boolean.FALSE;
         }
      } else {
         boolean granted = ConsentState.isConsented();
         // always throws ArithmeticException
         int quotient = 27 / 0;
         if (!granted) {
            return Boolean.FALSE;
         }
      }

      // Reached only with consent. The result is true only when getAdIdInfo returns non-null info
      // reporting isLimited(), so missing info counts as not limited.
      InstallInfoProvider.AdIdInfo adIdInfo = InstallInfoProvider.getAdIdInfo(context);
      boolean limited = false;
      if (adIdInfo != null && adIdInfo.isLimited()) {
         int limitedStep = cursorA + 91;
         cursorB = limitedStep % 128;
         int limitedParity = limitedStep % 2;
         limited = true;
      }

      Boolean result = limited;
      int exitStep = cursorA + 75;
      cursorB = exitStep % 128;
      if (exitStep % 2 == 0) {
         // always throws NullPointerException
         ((RequestParams) null).hashCode();
         return result;
      }
      return result;
   }

   /**
    * Rebuilds a name as a running sum over encodedTable. The first byte is 103 - seed * 6, and
    * each later byte adds table[index] - 2, with index starting at start + 5 and rising by one;
    * the result has 33 - lengthKey characters.
    */
   public static String decodeTableName(byte seed, byte lengthKey, int start) {
      int counter = cursorB;
      int step = counter + 113;
      cursorA = step % 128;
      int parity = step % 2;
      byte[] table = encodedTable;
      // lengthKey must be below 33. A value of 33 gives a zero-length array whose first write
      // throws, and larger values throw NegativeArraySizeException.
      int length = 33 - lengthKey;
      int value = 103 - seed * 6;
      int index = start + 4;
      byte[] bytes = new byte[length];
      int position;
      if (table == null) {
         counter += 95;
         cursorA = counter % 128;
         if (counter % 2 != 0) {
            // always throws NullPointerException
            int nullLength = ((Object[]) null).length;
         }
         value = value + index - 2;
         position = 0;
      } else {
         position = 0;
      }

      while (true) {
         bytes[position] = (byte) value;
         position++;
         index++;
         if (position == length) {
            // Each sum is first truncated to a byte, so 130 is stored as -126; this constructor
            // with high byte 0 maps each byte b to the char b & 0xFF, turning -126 back into 130.
            return new String(bytes, 0);
         }
         value = value + table[index] - 2;
      }
   }

   public static void initDecodeTables() {
      decodeShift = 78;
      decodeBase = -1427771284;
      decodeOffset = -1328199673;
      encodedBytes = new byte[] { 82, 70, 79, 84, 50, 78, 74, 74, 0 };
   }

   /**
    * Decodes a delta-chained string. The first char is length + decodeBase, and each later char is
    * the previous one plus ((byte) (value + xorSeed)) XOR keyByte, reading the table backwards.
    * For example, previous 'a' (97), value 3, xorSeed 0 and key 0 give 100, which is 'd'.
    */
   public static String decodeString(int offset, int length, int count, short xorSeed, byte keyByte) {
      String result;
      // DecodeState fields are shared static state, so the lock keeps concurrent decodes from
      // mixing their index, key and previous character.
      synchronized (DecodeState.lock) {
         StringBuilder builder = new StringBuilder();
         int shift = decodeShift;
         int charCount = count + shift;
         // -1 means the character count is read from the table
         boolean fromTable = charCount == -1;
         if (fromTable) {
            byte[] bytes = encodedBytes;
            if (bytes != null) {
               charCount = (byte) (bytes[decodeOffset + offset] + shift);
            } else {
               charCount = (short) (encodedShorts[decodeOffset + offset] + shift);
            }
         }

         // A count of zero or below leaves the builder empty, so the result is the empty string.
         if (charCount > 0) {
            // When the count came from the table, the walk starts one slot higher, skipping the
            // count entry; it then moves down one slot per character after the first.
            DecodeState.index = offset + charCount - 2 + decodeOffset + (fromTable ? 1 : 0);
            DecodeState.key = keyByte;
            builder.append(DecodeState.current = (char) (length + decodeBase));
            DecodeState.previous = DecodeState.current;
            DecodeState.position = 1;

            while (DecodeState.position < charCount) {
               byte[] bytes = encodedBytes;
               if (bytes != null) {
                  byte value = bytes[DecodeState.index--];
                  DecodeState.current = (char) (DecodeState.previous + ((byte) (value + xorSeed) ^ DecodeState.key));
               } else {
                  short value = encodedShorts[DecodeState.index--];
                  DecodeState.current = (char) (DecodeState.previous + ((short) (value + xorSeed) ^ DecodeState.key));
               }
               builder.append(DecodeState.current);
               DecodeState.previous = DecodeState.current;
               DecodeState.position++;
            }
         }

         result = builder.toString();
      }
      return result;
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public RequestParams() {
   }
}
