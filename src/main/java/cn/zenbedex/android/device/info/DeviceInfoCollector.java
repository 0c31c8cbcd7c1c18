package cn.zenbedex.android.device.info;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.zenbedex.android.binder.Options;
import cn.zenbedex.android.binder.ReportBatch;
import cn.zenbedex.android.collect.util.DeviceChecker;
import cn.zenbedex.android.collect.util.FieldReporter;
import cn.zenbedex.android.collect.util.FileUtils;
import cn.zenbedex.android.collect.util.PackageChecker;
import cn.zenbedex.android.collect.util.PermissionUtils;
import cn.zenbedex.android.collect.util.RiskPackageDetector;
import cn.zenbedex.android.collect.util.RunningAppsHelper;
import cn.zenbedex.android.collect.util.StringDecoder;
import cn.zenbedex.android.collect.util.SystemEnvironment;
import cn.zenbedex.android.device.config.ConfigValue;
import cn.zenbedex.android.device.config.ConfigValues;
import cn.zenbedex.android.device.config.Constants;
import cn.zenbedex.android.device.info.bundle.ConfigBundle;

/**
 * The device-info collector. Its statics each read one piece of device information for the
 * providers of this package; an instance from getCollector gathers the profile of one
 * fingerprint run (collectProfile), adds the local device id (generateId) and hands it out as the
 * upload (getBytes) and as the black-box data (getData).
 */
public final class DeviceInfoCollector implements ConfigBundle {

  private final Context context;
  private volatile cn.zenbedex.android.config.bundle.ConfigBundle report;
  private volatile JSONObject sections;
  private volatile String deviceId;
  private long collectedAt;

  /**
   * Private, so instances come only from getInstance and getCollector.
   */
  private DeviceInfoCollector() {
    this(null);
  }

  private DeviceInfoCollector(Context context) {
    this.context = context;
  }

  // Unlike the other providers, a fresh instance is returned on every call.
  public static DeviceInfoCollector getInstance() {
    return new DeviceInfoCollector();
  }

  @Override
  public Object get() {
    // Reads no instance state, so separate instances all behave the same.
    return DeviceInfoCollector.getDeviceInfo();
  }

  // ---- one fingerprint run -------------------------------------------------------------------

  /**
   * A collector for one run on the given context; it holds nothing until collectProfile ran.
   */
  public static DeviceInfoCollector getCollector(Context context) {
    return new DeviceInfoCollector(context.getApplicationContext() != null
        ? context.getApplicationContext() : context);
  }

  /**
   * Reads every provider into the profile: the reported fields of the profile bean and the named
   * sections. Each provider that fails leaves its error description in place of a value.
   */
  public void collectProfile() {
    final Context ctx = context;
    final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
    WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
    ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    SensorManager sm = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
    WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
    LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
    ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
    final ContentResolver resolver = ctx.getContentResolver();

    cn.zenbedex.android.config.bundle.ConfigBundle bean = new cn.zenbedex.android.config.bundle.ConfigBundle();
    bean.imei = ConfigValues.read(() -> PermissionUtils.hasReadPhoneStatePermission(ctx) ? tm.getImei() : null);
    bean.imsi = ConfigValues.read(() -> PermissionUtils.hasReadPhoneStatePermission(ctx) ? tm.getSubscriberId() : null);
    bean.simState = ConfigValues.read(() -> tm.getSimState());
    bean.wifiMac = ConfigValues.read(WifiInfoProvider.create(ctx, wifi));
    bean.bluetoothMac = ConfigValues.read(() -> Settings.Secure.getString(resolver, "bluetooth_address"));
    bean.androidId = ConfigValues.read(BasicInfoProvider.create(ctx));
    bean.serialNo = ConfigValues.read(SingletonDeviceSupplier.getInstance());
    bean.screenSize = ConfigValues.read(ProviderOne.create(ctx));
    bean.cpuInfo = ConfigValues.read(HardwareProvider.getInstance());
    bean.sensorList = ConfigValues.read(SensorInfoProvider.create(ctx));
    bean.boardName = ConfigValues.read(() -> Build.BOARD);
    bean.buildFingerprint = ConfigValues.read(() -> Build.FINGERPRINT);

    JSONObject all = new JSONObject();
    put(all, "build", BuildProvider.getInstance());
    put(all, "abi", DeviceInfoCollector.getInstance());
    put(all, "arch", ConfigEntry.getInstance());
    put(all, "device", DeviceInfoProvider.create(ctx));
    put(all, "runtime", RuntimeProvider.getInstance());
    put(all, "vm", LazyProvider.getInstance());
    put(all, "kernel", SimpleInfoProvider.create());
    put(all, "baseband", SingletonInfoSupplier.getInstance());
    put(all, "bootTime", ProviderThree.getInstance());
    put(all, "timeZone", DefaultInfoProvider.getInstance());
    put(all, "locale", ProviderFour.create(ctx));
    put(all, "battery", ContextStateProvider.create(ctx));
    put(all, "display", SensorWindowProvider.create(ctx, sm, wm));
    put(all, "network", NetworkProvider.create(ctx, wifi, cm, tm));
    put(all, "networkType", DeviceIdService.create(ctx, cm));
    put(all, "dns", NetworkInfoProvider2.create(ctx, cm, wifi));
    put(all, "systemDns", CollectorHolder.instance());
    put(all, "addresses", NetworkInfoProvider.create(ctx));
    put(all, "proxy", NullProvider.getInstance());
    put(all, "telephony", TelephonyInfoProvider.create(ctx, tm));
    put(all, "location", LocationInfoProvider.create(ctx, lm));
    put(all, "app", PackageNameHolder.create(ctx));
    put(all, "installTime", ContextTimeProvider.create(ctx));
    put(all, "signature", ContextInfoProvider.create(ctx));
    put(all, "apkTail", ContextDetailsProvider.create(ctx));
    put(all, "dataFiles", PlainDataProvider.create());
    put(all, "installedApps", ProviderSix.create(ctx));
    put(all, "runningApps", ActivityInfoProvider.create(ctx, am));
    put(all, "uid", ServiceHolder.instance());
    put(all, "ids", IdInterface.getInstance());
    put(all, "serverId", ContextSupplier.create(ctx));
    put(all, "vendorIds", InstanceHolder.instance());

    JSONObject risk = new JSONObject();
    put(risk, "flags", ThrowingInfoProvider.getInstance());
    put(risk, "packages", SimpleContextInfoProvider.create(ctx));
    put(risk, "riskPackages", SystemInfoProvider.create(ctx));
    put(risk, "installer", ProviderSeven.create(ctx));
    put(risk, "debuggable", ContextFlagSupplier.create(ctx));
    put(risk, "hooks", Modules.create(ctx));
    put(risk, "targetDevice", EmptyProvider.getInstance());
    put(risk, "fingerprintMarker", ProviderHolder.getInstance());
    put(risk, "emulator", ConfigRoot.getInstance());
    put(risk, "process", ProcessInfoProvider.create(ctx));
    put(risk, "environment", ExtraInfoProvider.create(ctx));
    put(risk, "accessibility", Callback.create(ctx));
    put(risk, "developer", ProviderEight.create(ctx));
    put(risk, "properties", SettingsInfoProvider.getInstance());
    putValue(all, "risk", risk);

    collectedAt = System.currentTimeMillis();
    sections = all;
    report = bean;
  }

  /**
   * Takes the local device id into the profile.
   */
  public void generateId() {
    if (context == null) {
      return;
    }
    ConfigValue id = ConfigValues.read(DeviceIdProvider.create(context));
    deviceId = id.success ? (String) id.result : null;
  }

  /**
   * The upload: the profile JSON in UTF-8, gzip-compressed; null before collectProfile finished.
   */
  public byte[] getBytes() throws Exception {
    JSONObject profile = profile();
    if (profile == null) {
      return null;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    GZIPOutputStream gzip = new GZIPOutputStream(out);
    gzip.write(profile.toString().getBytes(Charset.forName(Constants.CHARSET)));
    gzip.close();
    return out.toByteArray();
  }

  /**
   * The black-box data: the device ids, the collection time and the SHA-256 of the profile.
   */
  public String getData() throws Exception {
    JSONObject profile = profile();
    JSONObject data = new JSONObject();
    data.put("id", deviceId == null ? "" : deviceId);
    data.put("did", createDeviceId(context));
    data.put("time", collectedAt);
    if (profile != null) {
      data.put("hash", sha256(profile.toString().getBytes(Charset.forName(Constants.CHARSET))));
    }
    return data.toString();
  }

  private JSONObject profile() throws Exception {
    cn.zenbedex.android.config.bundle.ConfigBundle bean = report;
    if (bean == null) {
      return null;
    }
    JSONObject profile = new JSONObject();
    Map fields = FieldReporter.collect(bean, null);
    for (Object key : fields.keySet()) {
      profile.put(String.valueOf(key), fields.get(key));
    }
    profile.put("id", deviceId == null ? "" : deviceId);
    profile.put("sections", sections);
    return profile;
  }

  private static void put(JSONObject json, String key, ConfigBundle provider) {
    ConfigValue value = ConfigValues.read(provider);
    putValue(json, key, value.success ? value.result : value.message);
  }

  private static void putValue(JSONObject json, String key, Object value) {
    try {
      if (value instanceof Map) {
        value = new JSONObject((Map) value);
      }
      json.put(key, value == null ? JSONObject.NULL : value);
    } catch (JSONException ignored) {
    }
  }

  private static String sha256(byte[] data) throws Exception {
    byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
    StringBuilder hex = new StringBuilder();
    for (byte b : digest) {
      hex.append(String.format(Locale.US, "%02x", b & 0xFF));
    }
    return hex.toString();
  }

  // ---- build and hardware --------------------------------------------------------------------

  /**
   * The Build fields.
   */
  public static JSONObject getBuildInfo() {
    JSONObject json = new JSONObject();
    try {
      json.put("brand", Build.BRAND);
      json.put("manufacturer", Build.MANUFACTURER);
      json.put("model", Build.MODEL);
      json.put("device", Build.DEVICE);
      json.put("product", Build.PRODUCT);
      json.put("board", Build.BOARD);
      json.put("hardware", Build.HARDWARE);
      json.put("fingerprint", Build.FINGERPRINT);
      json.put("display", Build.DISPLAY);
      json.put("id", Build.ID);
      json.put("tags", Build.TAGS);
      json.put("type", Build.TYPE);
      json.put("host", Build.HOST);
      json.put("time", Build.TIME);
      json.put("release", Build.VERSION.RELEASE);
      json.put("sdk", Build.VERSION.SDK_INT);
      json.put("incremental", Build.VERSION.INCREMENTAL);
    } catch (JSONException ignored) {
    }
    return json;
  }

  /**
   * The supported ABIs, most preferred first.
   */
  public static String getDeviceInfo() {
    return Arrays.toString(Build.SUPPORTED_ABIS);
  }

  public static String getConfigEntry() {
    return System.getProperty("os.arch");
  }

  /**
   * Hardware name, processor line and core count from /proc/cpuinfo and Build.
   */
  public static JSONObject getHardwareInfo() {
    Map cpu = FileUtils.readFileToMap("/proc/cpuinfo", Arrays.asList("Hardware", "Processor", "model name"), ":");
    cpu.put("board", Build.HARDWARE);
    cpu.put("cores", Runtime.getRuntime().availableProcessors());
    return new JSONObject(cpu);
  }

  /**
   * Total memory (needs a context) and internal storage.
   */
  public static JSONObject collectDeviceInfo(Context context) {
    Map<String, Object> json = new LinkedHashMap<>();
    if (context != null) {
      ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      if (am != null) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memory);
        json.put("memory", memory.totalMem);
      }
    }
    StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
    json.put("storage", stat.getTotalBytes());
    json.put("cores", Runtime.getRuntime().availableProcessors());
    return new JSONObject(json);
  }

  public static JSONObject getRuntimeInfo() {
    Runtime runtime = Runtime.getRuntime();
    Map<String, Object> json = new LinkedHashMap<>();
    json.put("max", runtime.maxMemory());
    json.put("total", runtime.totalMemory());
    json.put("free", runtime.freeMemory());
    json.put("processors", runtime.availableProcessors());
    return new JSONObject(json);
  }

  public static String getLazyInfo() {
    return System.getProperty("java.vm.version");
  }

  public static String collectSimpleInfo() {
    return System.getProperty("os.version");
  }

  public static String getInfo() {
    return Build.getRadioVersion();
  }

  /**
   * The serial number; where it needs a permission the app lacks, the legacy Build field.
   */
  public static String getDeviceValue() {
    try {
      return Build.getSerial();
    } catch (SecurityException e) {
      return Build.SERIAL;
    }
  }

  /**
   * Boot time in epoch milliseconds.
   */
  public static long collectThree() {
    return System.currentTimeMillis() - SystemClock.elapsedRealtime();
  }

  public static String getDefaultInfo() {
    return TimeZone.getDefault().getID();
  }

  public static String collectFour(Context context) {
    Locale locale = context.getResources().getConfiguration().getLocales().get(0);
    return locale.toLanguageTag();
  }

  /**
   * Screen size in pixels and density.
   */
  public static String collectOne(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    return metrics.widthPixels + "x" + metrics.heightPixels + "@" + metrics.densityDpi;
  }

  /**
   * Display rotation and the sensor readings taken during the run.
   */
  public static JSONObject collectSensorWindow(Context context, SensorManager sensorManager, WindowManager windowManager) {
    Map<String, Object> json = new LinkedHashMap<>();
    if (windowManager != null) {
      json.put("rotation", windowManager.getDefaultDisplay().getRotation());
    }
    if (sensorManager != null) {
      json.put("readings", new JSONObject(SensorListener.readings()));
    }
    return new JSONObject(json);
  }

  /**
   * The device's sensors, as "name/vendor" entries.
   */
  public static JSONArray collectSensorInfo(Context context) {
    JSONArray list = new JSONArray();
    SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    if (sm == null) {
      return list;
    }
    for (Sensor sensor : sm.getSensorList(Sensor.TYPE_ALL)) {
      list.put(sensor.getName() + "/" + sensor.getVendor());
    }
    return list;
  }

  /**
   * Battery level, status and power source, from the sticky battery broadcast.
   */
  public static JSONObject collectContextState(Context context) {
    Map<String, Object> json = new LinkedHashMap<>();
    Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    if (battery != null) {
      json.put("level", battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
      json.put("scale", battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1));
      json.put("status", battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1));
      json.put("plugged", battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1));
    }
    return new JSONObject(json);
  }

  // ---- ids ------------------------------------------------------------------------------------

  public static String collectBasic(Context context) {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  /**
   * The local device id (see DeviceIdManager).
   */
  public static String getDeviceId(Context context) {
    return DeviceIdManager.getDeviceId(context);
  }

  /**
   * The device id the fingerprint server issued, from memory, preferences or file.
   */
  public static String createDeviceId(Context context) {
    return DeviceIdStore.getInstance().getDeviceId(context);
  }

  /**
   * The stored copies and error flags of the last local-id lookup.
   */
  public static JSONObject collectIds() {
    Map<String, Object> json = new LinkedHashMap<>();
    json.put("copies", DeviceIdManager.getCombinedId());
    json.put("flags", DeviceIdManager.getFlags());
    return new JSONObject(json);
  }

  /**
   * The vendor ids the id batch of the shared Options has gathered; null before its init.
   */
  public static String options() {
    return create(Options.getInstance());
  }

  public static String create(Options options) {
    ReportBatch batch = options.getReportBatch();
    return batch == null ? null : batch.toJson().toString();
  }

  public static String identity() {
    return android.os.Process.myUid() + ":" + android.os.Process.myPid();
  }

  // ---- network --------------------------------------------------------------------------------

  public static String getDnsServers(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
    return DeviceEnvInfo.getDnsServers(context, connectivityManager, wifiManager);
  }

  /**
   * The type of the active network, "" when none is active or the state is not readable.
   */
  public static String getNetworkType(Context context, ConnectivityManager connectivityManager) {
    if (connectivityManager == null
        || !PermissionUtils.checkPermissionGranted(context, "android.permission.ACCESS_NETWORK_STATE")) {
      return "";
    }
    NetworkInfo active = connectivityManager.getActiveNetworkInfo();
    return active == null ? "" : active.getTypeName();
  }

  /**
   * Intranet addresses and netmasks of the Wi-Fi and Ethernet interfaces.
   */
  public static Map getNetworkInfo(Context context) {
    return DeviceEnvInfo.getNetworkInfo(context, NetworkKeys.KEY_DNS);
  }

  /**
   * Network type, mobile operator and the Wi-Fi network in use.
   */
  public static JSONObject getNetworkInfo(Context context, WifiManager wifiManager, ConnectivityManager connectivityManager, TelephonyManager telephonyManager) {
    Map<String, Object> json = new LinkedHashMap<>();
    json.put("type", getNetworkType(context, connectivityManager));
    if (telephonyManager != null) {
      json.put("operator", telephonyManager.getNetworkOperator());
    }
    json.put("wifi", getWifiBoundInfo(context, wifiManager));
    return new JSONObject(json);
  }

  /**
   * The MAC address of the Wi-Fi connection; "" without the Wi-Fi state permission.
   */
  public static String getWifiInfo(Context context, WifiManager wifiManager) {
    WifiInfo info = connection(context, wifiManager);
    return info == null ? "" : info.getMacAddress();
  }

  /**
   * The BSSID of the Wi-Fi network the device is bound to; "" without one.
   */
  public static String getWifiBoundInfo(Context context, WifiManager wifiManager) {
    WifiInfo info = connection(context, wifiManager);
    return info == null || info.getBSSID() == null ? "" : info.getBSSID();
  }

  private static WifiInfo connection(Context context, WifiManager wifiManager) {
    if (wifiManager == null
        || !PermissionUtils.checkPermissionGranted(context, "android.permission.ACCESS_WIFI_STATE")) {
      return null;
    }
    return wifiManager.getConnectionInfo();
  }

  public static String collect() {
    return DeviceEnvInfo.getSystemDns();
  }

  /**
   * The proxy the VM is set to use, "" when none.
   */
  public static String getNullInfo() {
    String host = System.getProperty("http.proxyHost");
    if (host == null || host.length() == 0) {
      return "";
    }
    return host + ":" + System.getProperty("http.proxyPort", "");
  }

  /**
   * SIM and operator details (see SimInfo).
   */
  public static Map getTelephonyInfo(Context context, TelephonyManager telephonyManager) {
    return SimInfo.collectSimInfo(context, telephonyManager);
  }

  /**
   * Bit 0: GPS provider enabled, bit 1: network provider enabled; -1 without a location service.
   */
  public static Integer getLocationInfo(Context context, LocationManager locationManager) {
    if (locationManager == null) {
      return -1;
    }
    int flags = 0;
    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
      flags |= 1;
    }
    if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
      flags |= 2;
    }
    return flags;
  }

  // ---- this app -------------------------------------------------------------------------------

  public static String collectPackageInfo(Context context) {
    return DeviceEnvInfo.getPackageVersion(context);
  }

  /**
   * When this app was first installed; null when the package manager does not know it.
   */
  public static Long getContextTime(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  public static String getContextInfo(Context context) {
    return DeviceEnvInfo.getSignature(context);
  }

  public static String getContextDetails(Context context) {
    return DeviceEnvInfo.getApkTailHash(context);
  }

  public static String collectPlainData() {
    return DeviceEnvInfo.getDataFiles();
  }

  public static int collectSix(Context context) {
    return context.getPackageManager().getInstalledPackages(0).size();
  }

  public static String collect(Context context, ActivityManager activityManager) {
    return RunningAppsHelper.getRunningAppNames(context, activityManager);
  }

  public static Boolean getContextFlag(Context context) {
    return SystemEnvironment.isDebuggable(context);
  }

  // ---- risk and tamper checks -----------------------------------------------------------------

  /**
   * Native, memory-map, stack and class-loader flags ORed together.
   */
  public static int getCheckedInfo() {
    return DeviceEnvInfo.checkProcMaps() | DeviceEnvInfo.getStackFlags()
        | DeviceEnvInfo.getNativeFlag() | DeviceEnvInfo.checkSystemClassLoader();
  }

  public static int getSimpleContextInfo(Context context) {
    return DeviceEnvInfo.checkPackages(context);
  }

  public static Boolean getSystemInfo(Context context) {
    return RiskPackageDetector.hasRiskPackages(context.getPackageManager());
  }

  /**
   * Whether the installer of this app is a risk package.
   */
  public static Boolean collectSeven(Context context) {
    PackageManager pm = context.getPackageManager();
    return PackageChecker.isRiskPackage(pm, pm.getInstallerPackageName(context.getPackageName()));
  }

  public static Boolean getEmptyInfo() {
    return DeviceChecker.isTargetDevice();
  }

  public static Boolean getHolderInfo() {
    return StringDecoder.hasMarker(Build.FINGERPRINT);
  }

  public static String getConfigRoot() {
    return SystemEnvironment.getSystemProperty("ro.kernel.qemu");
  }

  /**
   * Settings properties: debuggable and secure builds.
   */
  public static JSONObject collectSettingsInfo() {
    Map<String, Object> json = new LinkedHashMap<>();
    json.put("debuggable", SystemEnvironment.getSystemProperty("ro.debuggable"));
    json.put("secure", SystemEnvironment.getSystemProperty("ro.secure"));
    return new JSONObject(json);
  }

  /**
   * TracerPid (a debugger attached) and name of this process.
   */
  public static Map collectProcessInfo(Context context) {
    List keys = Arrays.asList("TracerPid", "Name");
    return FileUtils.readFileToMap("/proc/" + android.os.Process.myPid() + "/status", keys, ":");
  }

  public static String collect(Context context) {
    return cn.zenbedex.android.collect.util.DeviceInfoCollector.getInstance().collect(context);
  }

  /**
   * The enabled accessibility services, which automation tools use.
   */
  public static String collectCallback(Context context) {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
  }

  /**
   * Developer options and USB debugging switches.
   */
  public static JSONObject collectEight(Context context) {
    ContentResolver resolver = context.getContentResolver();
    Map<String, Object> json = new LinkedHashMap<>();
    json.put("developer", Settings.Global.getInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0));
    json.put("adb", Settings.Global.getInt(resolver, Settings.Global.ADB_ENABLED, 0));
    return new JSONObject(json);
  }

  /**
   * The hook table entries (device.config.Modules) whose method has turned native, grouped by
   * class: a Java method made native is the mark of an installed hook.
   */
  public static String collectModules(Context context) {
    cn.zenbedex.android.device.config.Modules hooked = new cn.zenbedex.android.device.config.Modules();
    for (Object entry : cn.zenbedex.android.device.config.Modules.MODULES) {
      cn.zenbedex.android.device.config.Modules module = (cn.zenbedex.android.device.config.Modules) entry;
      try {
        Method method = Class.forName(module.name).getDeclaredMethod(module.className, module.paramTypes);
        if (Modifier.isNative(method.getModifiers())) {
          hooked.addIndex(module.name, module.index);
        }
      } catch (Throwable ignored) {
        // A class or method this device lacks cannot be hooked.
      }
    }
    return hooked.toString();
  }
}
