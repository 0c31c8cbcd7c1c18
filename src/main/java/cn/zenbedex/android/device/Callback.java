/*
 * Runs one device-profile cycle: run() starts a native helper, registers sensors, gathers a byte
 * profile on a worker thread, and then profile() posts it to a host chosen from RemoteConfig and
 * parses the JSON reply. A success reply stores the returned value in cal and, unless SKIP_DECODE
 * is set, writes it reversed and time-stamped to the CACHE_FILE preference. getDeviceInfo() later
 * returns that value, a cached value up to three days old, or a freshly encoded request. The flags
 * successed, failed, first, force and always carry state between these calls, and getDeviceInfo()
 * needs the collector that run() assigns before it can build a request.
 */
package cn.zenbedex.android.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.common.JsonKeys;
import cn.zenbedex.android.shell.common.ConfigValue;
import cn.zenbedex.android.shell.utils.RequestEncoder;
import cn.zenbedex.android.binder.Dispatcher;
import cn.zenbedex.android.collect.util.StringUtils;
import cn.zenbedex.android.device.util.ProfileStats;
import cn.zenbedex.android.device.info.DeviceInfoCollector;
import cn.zenbedex.android.device.info.ProfileRecorder;
import cn.zenbedex.android.device.info.SensorListener;
import cn.zenbedex.android.device.config.Constants;
import cn.zenbedex.android.device.config.RemoteConfig;
import cn.zenbedex.android.device.codec.StringCodec;
import cn.zenbedex.android.net.util.Modules;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Callback {

    /**
     * Static, so every instance shares the context from the latest run(); profile() and
     * hasFreshCache() read it from here.
     */
    private static Context context;
    /**
     * Set when collection finishes or is deferred; while still 0, the interval computed in run()'s
     * finally equals the current epoch milliseconds.
     */
    private long lastRunTime = 0;
    private long interval = 0;
    private boolean successed = false;
    private boolean failed = false;
    /**
     * Replaced on each upload attempt by chess(), which gives the current milliseconds followed by
     * six random digits.
     */
    public static String deviceInfo = ""; //本次请求序列号
    private DeviceInfoCollector collector;
    /**
     * Holds the result value from the last success reply or from the cache; chest() derives the
     * returned output from it.
     */
    private String cal;
    /**
     * Holds the raw reply only for the second reply status; getDeviceInfo() returns it while
     * failed is false.
     */
    private String result = "";
    /**
     * Set by a forced upload so that the next non-forced profile() call skips the upload once and
     * clears the flag.
     */
    private boolean always = false;
    /**
     * Set by a forced collectBytes(); the next non-forced run() then defers through dog() instead
     * of collecting.
     */
    private boolean first =false;
    private boolean force  =false;
    /**
     * Outputs already handed out by chest(); cleared together with cardFailCount once it reaches
     * 1000 entries.
     */
    private HashSet<String> playedCards = new HashSet<>();
    private int cardFailCount = 0;


    public static long agoHalfPreOrOne = 0L;


    /**
     * Static accessor for an instance's collector, which stays null until run() assigns it.
     */
    public static DeviceInfoCollector getCollector(Callback callback) {
        return callback.collector;
    }

    /**
     * Hands a SlotId built on this instance to the Dispatcher. Any Throwable from scheduling is
     * dropped, so callers go on as if it had been scheduled.
     */
    private void dog() {
        try {
            Dispatcher.execute(new SlotId(this));
        }  catch (Throwable t){
        }
    }

    /**
     * nextInt(999999) gives 0..999998, and values under 100000 are raised by 100000, so the suffix
     * always has six digits; for example, 4321 becomes 104321.
     */
    private String chess() {
        Random random = new Random();
        int r = random.nextInt(999999);
        if (r < 100000) {
            r += 100000;
        }
        return System.currentTimeMillis() + "" + r;
    }

    /**
     * Static bridge to the private upload step; it returns the raw reply, or null when profile()
     * skips the upload.
     */
    public static String encodeBytes(Callback callback, byte[] data) throws Exception {
        return callback.profile(data);
    }

    /**
     * The latch is counted down in finally, so a waiting caller is released on success, on failure
     * and on the early demotion returns alike.
     */
    public void run(Context cont, CountDownLatch latch, boolean forceCollect) {
        force = forceCollect;
        successed = false;
        context = cont;
        FMAgent.mStatus=FMAgent.STATUS_COLLECTING;
       JsonKeys.report(ConfigValue.ERROR_SHORT_INTERVAL);
        if (context != null) {
            try {
                // If the native call fails, the library is loaded and the call is tried once more;
                // a second failure is ignored and collection goes on.
                HelperJNI.invoke(21, new Object[]{context});
            } catch (Throwable throwable) {
                try {
                    System.loadLibrary(decrypt("3127752e763f6d",83));
                    HelperJNI.invoke(21, new Object[]{context});
                } catch (Throwable throwable2) {

                }
            }
        }

        SensorManager sensorManager = null;
        SensorListener listener = null;
        try {
            // If obtaining the collector throws, no sensors are registered and the catch marks the
            // run as failed.
            collector = DeviceInfoCollector.getCollector(cont);
            if (RemoteConfig.FLAG_ENABLED) {
                SensorListener.reset();
                sensorManager = (SensorManager) cont.getSystemService("sensor");
                listener = new SensorListener();//传感器收集监听器
                // The listener stays registered for the whole collection and is removed in
                // finally.
                registerSensors(sensorManager, listener);
            }

            cn.zenbedex.android.net.util.ConfigValue.logI(decrypt("112f552656374d791e6e11255d2653231770116611600760",123));

            // 记录采集开始时间
            Callback.agoHalfPreOrOne = System.currentTimeMillis();
            // 资料是否第一次采集
            if (!force && first) {
                // Clearing first here means a non-forced run defers at most once after each forced
                // collection.
                first = false;
                // 是否始终降级
                if(RemoteConfig.ALWAYS_DEMOTE){
                    JsonKeys.report(ConfigValue.ERROR_ALWAYS_DEMOTION,decrypt("04545a424248110c1004121f0f190e",22));
                }
                else {
                    JsonKeys.report(ConfigValue.ERROR_PROFILE_DELAY,decrypt("153e4d3742324b770f76067b1e",115));
                    lastRunTime = System.currentTimeMillis();
                    // The SlotId handed to the Dispatcher carries out the postponed work, and
                    // lastRunTime marks when the deferral happened.
                    dog();
                }
                return;
            }
            // 是否始终降级
            if(RemoteConfig.ALWAYS_DEMOTE){
                // With demotion always on, this returns without collecting, but finally still
                // fires onCallback.
                JsonKeys.report(ConfigValue.ERROR_ALWAYS_DEMOTION,decrypt("042c5a3a42301174107c12670f610e",110));
                return;
            }
            //调用采集接口，获取二进制的设备信息字符串
            byte[]  profile = collectBytes();
            //采集完成，报告syslog
            JsonKeys.report(ConfigValue.ERROR_PROFILE_DELAY,decrypt("15194d1042154b500f51065c1e",84));
            // Recorded before the upload, so interval in finally measures the time the upload
            // took, not the time collection took.
            lastRunTime = System.currentTimeMillis();

            //上传采集数据
            profile(profile);
        } catch (JSONException e) {
            // A JSONException here most likely comes from parsing the reply in profile(), such as
            // an empty or non-JSON body.
            failed =true;
            FMAgent.mStatus=FMAgent.STATUS_FAILED;
            //采集失败，上报syslog
            JsonKeys.report(ConfigValue.ERROR_JSONERROR,"");
        } catch (Throwable e) {
            failed =true;
            FMAgent.mStatus=FMAgent.STATUS_FAILED;
            //采集失败，上报syslog
            JSONObject exm = JsonKeys.describe(e);
            JsonKeys.report(ConfigValue.ERROR_PROFILE_FAILED,exm);

        }finally {
            interval = System.currentTimeMillis() - lastRunTime;
            if (latch != null) {
                latch.countDown();
            }
            if (RemoteConfig.FLAG_ENABLED) {
                if(sensorManager!=null){
                    if(listener!=null){
                        sensorManager.unregisterListener(listener);
                    }
                }
            }
          // Runs on every exit path, so onCallback always receives something: a cached value, an
          // encoded request, or error JSON.
          FMAgent.onCallback(getDeviceInfo(cont));

        }
    }

    // 通过本地方法生成结果，结果重复时重试，最多重试20次
    private String chest(String input) {
        // Empty input is returned unchanged and never enters the duplicate set.
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        if (playedCards.size() >= 1000) {
            playedCards.clear();
            cardFailCount = 0;
        }
        // A null native result returns the input as it is.
        Object result = HelperJNI.invoke(47, new Object[] { input });
        if (result == null) {
            return input;
        }
        String output = (String) result;
        // A new output is returned at once. A duplicate retries with the same input, and the 21st
        // duplicate overall is returned anyway. The counter is not reset after a fresh output, so
        // the retry budget is shared across calls until it hits 20 or the set is cleared.
        if (playedCards.add(output)) {
            return output;
        }
        if (cardFailCount >= 20) {
            cardFailCount = 0;
            return output;
        }
        cardFailCount++;
        return chest(input);
    }

    /**
     * Order of answers: the raw second-status reply, then chest(cal) after a success, then a cache
     * entry no more than 72 hours old, and otherwise an encoded request built from collector data.
     */
    public String getDeviceInfo(Context context) {
        try {
            long now = System.currentTimeMillis();
            // Whole days since FMAgent init, at 86400000 ms per day; 1.5 days truncates to 1.
            int days = (int) ((now - FMAgent.mStartInitTime) / 86400000L);
            if (days >= 1 && context != null) {
                FMAgent.init(context, FMAgent.ENV_PRODUCTION);
                // Re-initialising blocks the caller for 2500 ms, which also delays onCallback at
                // the end of run().
                Thread.sleep(2500L);
            }
            // failed starts false, so any non-empty result is returned until a later reply sets
            // failed.
            if (!failed && !TextUtils.isEmpty(this.result))
                return this.result;
            if (this.successed)
                return chest(this.cal);
            String encodedData;
            if (!RemoteConfig.SKIP_DECODE) {
                String cache = (String) Modules.get(context, Constants.CACHE_FILE, "");
                // Cache layout: the hex timestamp, a separator, then the reversed value that
                // starts two characters past the separator. For example, if the stored time is
                // 0x10 and now is 0x20, the age of 16 ms is within the 259200000 ms (72 h) limit.
                if (!TextUtils.isEmpty(cache) && cache.contains(decrypt("615f", 48))) {
                    int j = cache.indexOf(decrypt("610d", 98));
                    cal = StringUtils.reverse(cache.substring(j + 2));
                    if (now - Long.parseLong(cache.substring(0, j), 16) <= 259200000L)
                        return chest(cal);
                    // A stale cache falls through to a fresh request, and a failed status also
                    // schedules another attempt through dog().
                    encodedData = buildRequest(collector.getData());
                    if (FMAgent.mStatus.equals(FMAgent.STATUS_FAILED))
                        dog();
                } else {
                    encodedData = buildRequest(collector.getData());
                    if (FMAgent.mStatus.equals(FMAgent.STATUS_FAILED))
                        dog();
                }
            } else {
                encodedData = buildRequest(collector.getData());
                if (FMAgent.mStatus.equals(FMAgent.STATUS_FAILED))
                    dog();
            }
            // URL-safe Base64 without padding or line breaks, so the string can go into a URL as
            // it is.
            String info = Constants.PREFIX + Base64.encodeToString(encodedData.getBytes(Constants.CHARSET),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            // For days 1 to 14, this initialises a second time after the one above.
            if (days >= 1 && days < 15 && context != null)
                FMAgent.init(context, FMAgent.ENV_PRODUCTION);
            cn.zenbedex.android.net.util.ConfigValue.logI(decrypt("023256661468196a115e2c533b0b680d7e0d781b78", 127));
            return info;
        } catch (Throwable e) {
            // Any exception, including a NumberFormatException from a malformed cache timestamp,
            // is returned as error JSON text in place of device info.
            JSONObject error = JsonKeys.describe(e);
            return error.toString();
        }
    }

    private byte[] collectBytes() throws Exception {

        // A forced collection arms first, so the next non-forced run() defers.
        if (force) {
            first = true;
        }
        //启动多线程采集，有超时时间
        CountDownLatch latch = new CountDownLatch(1);
        // The Stream runs on its own thread and this waits at most 10000 ms. On timeout or
        // interrupt, the code goes on to read whatever the collector holds.
        ExecutorService service = Executors.newSingleThreadExecutor();
        Stream runnable = new Stream(this, latch);
        service.execute(runnable);
        service.shutdown();
        try {
           latch.await(10000, TimeUnit.MILLISECONDS);
        }catch (Throwable t){

        }
        //开始采集
        collector.generateId();

        // Null bytes throw, and run() reports that through its generic failure branch.
        byte[] data = collector.getBytes();
        if(data==null){
            throw new Exception(decrypt("2132712730623b6f2a6423603e663f28792f712a782b3c2a3c2a",88));
        }

        return data;
    }

    /**
     * 是否存在有效缓存
     */
    public boolean hasFreshCache(Context context) {
        // Parses the cache the same way getDeviceInfo() does and is true only when the entry has
        // the separator and is no more than 259200000 ms old; a bad hex timestamp throws to the
        // caller.
        boolean result = false;
        String tiantiCache = (String) Modules.get(context, Constants.CACHE_FILE, "");

        if (!TextUtils.isEmpty(tiantiCache)) {
            //检查是否含有分隔符，含有，则解析
            if (tiantiCache.contains(decrypt("6159", 54))) {
                int index = tiantiCache.indexOf(decrypt("6134", 91));
                String cacheValue = tiantiCache.substring(index + 2);
                cacheValue = StringUtils.reverse(cacheValue);
                long cacheTime = Long.parseLong(tiantiCache.substring(0, index), 16);
                if (System.currentTimeMillis() - cacheTime <= 259200000L) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 注册传感器采集监听器
     *
     * @param sensorManager
     * @param listener
     */
    private void registerSensors(SensorManager sensorManager, SensorListener listener) {
        if (sensorManager == null) return;

        if (listener == null) return;
        // Sensors are sampled at the fastest rate up to API 30 and at the normal rate above it.
        int type = SensorManager.SENSOR_DELAY_FASTEST;
        if(Build.VERSION.SDK_INT> 30){                   //高于Android 11
            type = SensorManager.SENSOR_DELAY_NORMAL;
        }
        // Each sensor is registered only if the device has it; an exception silently skips the
        // sensors not yet registered.
        try {
            Sensor accelerator = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);//获取加速传感器
            if (accelerator != null) sensorManager.registerListener(listener, accelerator, type);

            Sensor gravity = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);      // 获取重力传感器
            if (gravity != null) sensorManager.registerListener(listener, gravity, type);

            Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);    //光线传感器
            if (lightSensor != null) sensorManager.registerListener(listener, lightSensor, type);

            Sensor magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);    //磁场传感器
            if (magneticSensor != null) sensorManager.registerListener(listener, magneticSensor, type);

            Sensor gyrscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);   //获取陀螺仪
            if (gyrscope != null) sensorManager.registerListener(listener, gyrscope, type);

            Sensor toSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);  //方向传感器
            if (toSensor != null) sensorManager.registerListener(listener, toSensor, type);

        } catch (Exception e) {
        }

    }

    //上传采集数据，并解析返回结果
    private String profile(byte[] profileData) throws Exception {

        boolean hasCache = hasFreshCache(context);

        // A forced run with a fresh cache skips the upload and returns null, leaving the cache to
        // answer getDeviceInfo().
        if (force  && hasCache) {
            JsonKeys.report(ConfigValue.ERROR_PROFILE_DELAY);
            return null;
        }

        // Consumes the flag that a previous forced upload set.
        if (!force && always) {
            JsonKeys.report(ConfigValue.ERROR_PROFILE_DELAY);
            always = false;
            return null;
        }

        System.currentTimeMillis();
        FMAgent.mStatus=FMAgent.STATUS_PROFILING;
        String env = FMAgent.CURRENT_ENV;
        Map<String, String> param = new HashMap<>();
        param.put(decrypt("35316337793c6e",79), RemoteConfig.DEVICE_ID_KEY);
        param.put(decrypt("333f613e7b387a",67), Constants.PLATFORM_VALUE);
        String tiantiUrl = Constants.BASE_URL;
        // A custom URL plus suffix takes priority; otherwise the sandbox environment picks
        // SANDBOX_URL and anything else keeps BASE_URL.
        if(TextUtils.isEmpty(RemoteConfig.CUSTOM_URL)) {
            if (FMAgent.ENV_SANDBOX.equals(env)) {
                tiantiUrl = Constants.SANDBOX_URL;
            } else if (FMAgent.ENV_PRODUCTION.equals(env)) {
                tiantiUrl = Constants.BASE_URL;
            }
        }else{
            tiantiUrl = RemoteConfig.CUSTOM_URL + Constants.PATH_SUFFIX;
        }

        deviceInfo = chess();
        String r = "";
        if (force) {
            // Marks that the next non-forced upload should be skipped.
            always = true;
        }

        // Host order: PRIMARY_HOST (mode 1 under SECURE_MODE, else 0), then the backup
        // combinations, then tiantiUrl. When BACKUP_PATH is set, it is also sent with mode 0 and
        // its reply is discarded.
        if (!TextUtils.isEmpty(RemoteConfig.PRIMARY_HOST)) {
            if(RemoteConfig.SECURE_MODE) {
                r = StringCodec.decode(RemoteConfig.PRIMARY_HOST, param, profileData, 1);
            }else{
                r = StringCodec.decode(RemoteConfig.PRIMARY_HOST, param, profileData, 0);
            }
            System.currentTimeMillis();
            ProfileStats.record(context);
        } else if (!TextUtils.isEmpty(RemoteConfig.BACKUP_HOST) && !TextUtils.isEmpty(RemoteConfig.BACKUP_PATH)) {
            r = StringCodec.decode(tiantiUrl, param, profileData,2);
            StringCodec.decode(RemoteConfig.BACKUP_PATH,param, profileData,0);
        } else if (!TextUtils.isEmpty(RemoteConfig.BACKUP_HOST)) {
            r = StringCodec.decode(RemoteConfig.BACKUP_HOST, param, profileData, 0);
        } else if (!TextUtils.isEmpty(RemoteConfig.BACKUP_PATH)) {
            r = StringCodec.decode(tiantiUrl,param,profileData,2);
            StringCodec.decode(RemoteConfig.BACKUP_PATH, param, profileData, 0);
        } else {
            r = StringCodec.decode(tiantiUrl, param, profileData, 2);
        }

        TextUtils.isEmpty(r);
        //解析返回结果
        JSONObject jo = new JSONObject(r);


            // The parsed reply's status field picks one of three outcomes: success, the second
            // status that keeps the raw reply, or a failure that is reported.
            if (decrypt("757630",25).equals(jo.optString(decrypt("26146815",119)))) {
                successed = true;
                // failed is also set on success so that getDeviceInfo() skips the stored result
                // and goes to chest(cal) through successed.
                failed =true;

                FMAgent.mStatus=FMAgent.STATUS_SUCCESSFUL;

                JSONObject tiantiResult = jo.optJSONObject(decrypt("3739643f7d27",65));
                if (tiantiResult != null) {
                    String result = tiantiResult.optString(decrypt("3154705a7b7d56",32));
                    cal = result; //临时 保存结果
                    if (!RemoteConfig.SKIP_DECODE) {
                        String cacheValue = StringUtils.reverse(result);
                        //缓存结果
                        long cuainTime = System.currentTimeMillis();
                        // The timestamp is written 10000 ms in the past, so the entry expires 10
                        // seconds sooner than the 72-hour limit alone would give.
                        cacheValue = String.format(Locale.US, decrypt("603e723e7368",7),
                                Long.toHexString(cuainTime - 10000L), cacheValue);
                        Modules.put(context, Constants.CACHE_FILE, cacheValue);
                    }
                }
                // Runs for every success reply, even one without a result object.
                ProfileRecorder.getInstance().saveProfile(context );

            }else if(decrypt("746635",8).equals(jo.optString(decrypt("26756874",22)))){
                FMAgent.mStatus=FMAgent.STATUS_FAILED;
                // Clearing failed lets getDeviceInfo() return this raw reply directly.
                failed  = false;
                this.result = r;

            }
            else {
                // Any other status sends the whole reply with the failure report.
                failed =true;
                FMAgent.mStatus=FMAgent.STATUS_FAILED;
                JsonKeys.report(ConfigValue.ERROR_PROFILE_FAILED,r);
            }

        // Sent after every parsed reply; a JSONException above skips it.
        JsonKeys.report(ConfigValue.ERROR_PROFILE_DELAY);
        return r;
    }

    /**
     * Builds a JSON object with version 1, the platform, a fresh id, the data and the current
     * time, then encodes it with APP_SECRET.
     */
    private String buildRequest(String data) throws JSONException {
        JSONObject object = new JSONObject();
        object.put(Constants.KEY_VERSION, 1);
        object.put(Constants.KEY_PLATFORM, Constants.PLATFORM_VALUE);
        object.put("e", JsonKeys.generateId());
        object.put(Constants.KEY_DATA, data);
        object.put(Constants.KEY_TIME, System.currentTimeMillis());
        return RequestEncoder.encode(object, RemoteConfig.APP_SECRET);
    }


    /**
     * Parses lowercase hex pairs into bytes and XORs the first byte with 0x45. Each later byte is
     * XORed with the previous undecoded byte and with code ^ 0x6F. Empty input fails on bytes[0]
     * and returns "", as does any other exception.
     */
    public static String decrypt(String hex, int code) {
        try {
            int i = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[i];
            for (int j = 0; j < i; j++) {
                int k = j * 2;
                bytes[j] = (byte) (("0123456789abcdef".indexOf(chars[k]) << 4) | "0123456789abcdef".indexOf(chars[k + 1]));
            }
            byte b = (byte) (code ^ 0x6F);
            bytes[0] = (byte) (bytes[0] ^ 0x45);
            byte b1 = bytes[0];
            for (int j = 1; j < i; j++) {
                byte b2 = bytes[j];
                bytes[j] = (byte) (b1 ^ bytes[j] ^ b);
                b1 = b2;
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
