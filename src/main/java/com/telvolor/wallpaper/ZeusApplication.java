/*
 * Process-wide setup for the app. attachBaseContext gives each non-main process its own WebView
 * data directory. onCreate sets up context holders, networking, the task environment with an SDK
 * task, stats, push command routing, the player, locale, attribution and logging, then updates the
 * daily notification flags. The push service is configured only in the process named after the
 * package. AppsFlyer conversion data is reported as a stats event and may overwrite the channel
 * stored in lansatixSettings, the same store SplashActivity writes. The notification helpers keep
 * day and hour counters in PreferenceStore and post a money notification that opens
 * SplashActivity.
 */
package com.telvolor.wallpaper;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.example.framework_login.net.OkHttpManager;
import com.telvolor.common.task.SDKLannerexAttachBaseContextMainTask;

import framework.ads.debug.DebugUtils;
import app.command.CommandProxy;
import app.livedata.TitleHolder;
import app.util2.AppInitializer;
import app.wallpaper.NetworkSetup;
import app.wallpaper.WallpaperUtils;
import framework.app.core.StatsDelegate;
import app.notify.timer.NotificationHelper;
import app.ad.stats.PlayItStatusHelper;
import player.ijk.IjkManager;
import framework.base.push.PushManager;
import app.route.impl.Navigator;
import app.task.TaskEnv;
import framework.base.task.config.BeylaConfig;
import app.common.core.AdLogger;
import lib.util.PreferenceStore;
import app.common.AppContext;
import framework.base.utils.env.DeviceInfo;
import framework.base.utils.env.thread.ExecutorConfig;
import framework.base.utils.env.thread.SchedulerConfig;
import framework.base.utils.env.thread.ThreadUtil;
import framework.base.utils.misc.GaiaHelper;
import framework.base.utils.misc.process.ProcessUtils;
import framework.base.utils.stats.StatsUtil;
import framework.intl.lang.helper.LocaleHelper;
import framework.sdk.api.option.Interceptor;
import app.config.Config;
import app.config.SdkConfig;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class ZeusApplication extends Application {
    /**
     * Set in onCreate from the pid and compared with the package name to recognise the main
     * process.
     */
    public String currentProcessName;

    private void initDelayedSdk() {
        // Runs on a background thread through ThreadUtil.execute from onCreate.
        PushManager.getInstance().init(this);
    }

    /**
     * 通知相关标识重置
     */
    public final void resetDailyNotificationFlags() {
        // Uses day of month and hour in local time. Example with stored day 5: on the 5th at 22:00
        // only the twenty_one flag is cleared, at 15:00 only the nine flag, and at 08:00 neither.
        // On the 6th the new day is stored and both flags are cleared. The money check follows in
        // every case.
        Date date = new Date();
        int day = date.getDate();
        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
        int dayRecord = preferenceStore.getInt("notification_day", -1);
        int hour = date.getHours();
        if (dayRecord == day) {
            if (hour > 21) {
                preferenceStore.putBoolean("notification_day_twenty_one", false);
            } else if (hour > 9) {
                preferenceStore.putBoolean("notification_day_nine", false);
            }
        } else {
            preferenceStore.putInt("notification_day", day);
            preferenceStore.putBoolean("notification_day_twenty_one", false);
            preferenceStore.putBoolean("notification_day_nine", false);
        }
        checkMoneyPush(preferenceStore, hour);
    }

    /**
     * 相关需要在attachBaseContext中执行的
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // From Android P, WebView does not share one data directory between processes, so each
        // secondary process gets a suffix named after itself.
        setWebViewDataDirectorySuffix();
    }

    public final void initAppsFlyer() {
        AppsFlyerConversionListener appsFlyerConversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {

                reportAppsFlyerLaunch(conversionData);

                // media_source is reported before the null check, so a missing value is reported
                // as "null"; it is then treated as Organic for the title and the channel.
                Object mediaSource = conversionData.get("media_source");
                PlayItStatusHelper.Builder builder = PlayItStatusHelper.builder(AppContext.getContext());
                builder.setEvent("media_source_apps_flyer");
                builder.setPveCur(String.valueOf(mediaSource));
                builder.build().report();
                if (mediaSource == null) {
                    mediaSource = "Organic";
                }
                String strMediaSource = mediaSource.toString();
                TitleHolder.INSTANCE.getTitle().postValue(strMediaSource);

                PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext(), "lansatixSettings");
                String previewMediaSource = preferenceStore.getString("lansatix_canal_key");
                // The channel is written when none is stored, or when a stored Organic is replaced
                // by another source. For example, stored Organic with new X writes X, while stored
                // Y with new X keeps Y.
                if (TextUtils.isEmpty(previewMediaSource) ||
                        ("Organic".equals(previewMediaSource) && !"Organic".equals(strMediaSource))) {
                    preferenceStore.putString("lansatix_canal_key", strMediaSource);
                }
                AdLogger.log("ZeusApplication", "attribute: " + conversionData.toString());

            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                AdLogger.log("ZeusApplication", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    AdLogger.log("ZeusApplication", "attribute: " + attrName + " = " + attributionData.get(attrName));

                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                AdLogger.log("ZeusApplication", "error onAttributionFailure : " + errorMessage);
            }
        };

        AppsFlyerLib.getInstance().init("", appsFlyerConversionListener, this);


        AppsFlyerLib.getInstance().start(this);
    }

    public final void initLogging() {
        AdLogger.init("");
        // The assignment inside the condition sets AdLogger.enabled to the debug-mode result, and
        // the verbose level applies only when that is true.
        if (AdLogger.enabled = DebugUtils.isDebugMode()) {
            AdLogger.setLevel(Log.VERBOSE);
        }
    }

    public final void initPushService() {
        try {
            Config.Builder builder = SdkConfig.createBuilder();

            // The interceptor hands the SDK the device id through getValue.
            builder.setInterceptor(new Interceptor() {
                @Override
                public void onReady() {

                }

                @Override
                public String getValue() {
                    return DeviceInfo.getDeviceId();
                }
            });
            // Failures are printed and swallowed so startup continues.
            SdkConfig.init(this, builder.build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void setWebViewDataDirectorySuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!processName.equals(getPackageName())) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * 距上次金币push超过设定的小时数时再次显示
     */
    public final void checkMoneyPush(PreferenceStore preferenceStore, int hour) {
        // Remote interval in hours; 0 or less turns the money push off. Hour differences wrap
        // across midnight by adding 24. For example, last shown at 20, now 3 and interval 6 gives
        // 27 − 20 = 7, so it shows and stores 3. With no record (-1) the elapsed value is hour +
        // 1.
        long pushHours = app.config2.RemoteConfigController.getLong("lansatix_push_money");
        if (pushHours > 0) {
            int moneyHour = preferenceStore.getInt("notification_money_hour", -1);
            if (hour < moneyHour) {
                hour += 24;
            }
            if ((hour - moneyHour) >= pushHours) {
                // hour % 24 undoes the midnight wrap before storing.
                preferenceStore.putInt("notification_money_hour", hour % 24);
                showMoneyNotification();
            }
        }
    }

    public final void showMoneyNotification() {
        NotificationHelper notificationHelper = new NotificationHelper();
        Context context = getApplicationContext();
        int notificationId = NotificationHelper.Companion.getDefaultNotificationId();
        String contentText = getApplicationContext().getString(R.string.lansatix_money_notification) + "";
        String contentTitle = getApplicationContext().getString(R.string.lansatix_money_notification_title);
        // Tapping opens SplashActivity; the show event below uses the same /push/money path that
        // SplashActivity logs as click_ve for type 1029.
        notificationHelper.showNotification(context, SplashActivity.class, notificationId,
                "Wallpaper Money", contentTitle, contentText,
                R.drawable.push_small_icon, R.drawable.push_icon);

        WallpaperUtils.sendStatEvent("show_ve", "/push/money");
    }

    public void reportAppsFlyerLaunch(Map<String, Object> conversionData) {
        if (conversionData == null) {
            return;
        }
        try {
            // mapParams holds the selected attributes at top level. extraParams collects every
            // attribute whose text is non-empty and not "null", sent as the extras JSON. For
            // example, {media_source: null, campaign: c1} puts media_source "null" and campaign c1
            // at top level, but only campaign in extras. LinkedHashMap keeps the input order.
            Map<String, String> mapParams = new LinkedHashMap<>();
            Map<String, String> extraParams = new LinkedHashMap<>();
            for (String attrName : conversionData.keySet()) {
                // Concatenation turns null values into "null", hence the second check below.
                String attrValue = "" + conversionData.get(attrName);
                if (!TextUtils.isEmpty(attrValue) && !"null".equals(attrValue)) {
                    extraParams.put(attrName, attrValue);
                }

                if ("is_first_launch".equals(attrName)) {
                    mapParams.put(attrName, attrValue);
                } else if ("media_source".equals(attrName)) {
                    mapParams.put(attrName, attrValue);
                } else if ("campaign".equals(attrName)) {
                    mapParams.put(attrName, attrValue);
                } else if ("af_channel".equals(attrName)) {
                    mapParams.put(attrName, attrValue);
                } else if ("".equals(attrName)) {
                    mapParams.put(attrName, attrValue);
                } else if ("deep_link_value".equals(attrName)) {
                    mapParams.put(attrName, attrValue);
                } else if ("".equals(attrName)) {
                    mapParams.put(attrName, attrValue);
                }
            }
            mapParams.put("extras", new JSONObject(extraParams).toString());
            // Any exception while building or sending the event is ignored.
            StatsUtil.reportEvent(AppContext.getContext(), "AppsFlyer_Launch", mapParams);
        } catch (Exception ignored) {
        }
    }

    public void applyDefaultLocale() {
        String language = getResources().getConfiguration().locale.getLanguage();
        if (language.equals("")) {
            LocaleHelper.setLocale(this, "");
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The empty global handler absorbs RxJava errors that have no subscriber to receive them,
        // which RxJava would otherwise rethrow and so crash the process.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
            }
        });

        AppContext.init(this);
        AdLogger.init("");

        GaiaHelper.init("Gaia");
        OkHttpManager.init();
        int pid = Process.myPid();
        currentProcessName = ProcessUtils.getProcessName(pid);
        // Both the task environment and the push setup depend on whether this is the main process.
        boolean isMainProcess = ProcessUtils.isMainProcess(this, currentProcessName);
        BeylaConfig.Builder builder = BeylaConfig.builder();
        builder.setDebugEnabled(false);
        builder.setThreadPool(ExecutorConfig.DEFAULT);
        builder.setScheduler(SchedulerConfig.DEFAULT);
        builder.setTimeout(1000L);
        BeylaConfig config = builder.build();
        // TaskEnv must be initialized before getInstance, and the SDK task is added before start
        // so that this start runs it.
        TaskEnv.init(this, isMainProcess, config);
        TaskEnv env = TaskEnv.getInstance();

        SDKLannerexAttachBaseContextMainTask sdkTask = new SDKLannerexAttachBaseContextMainTask();

        env.addTask(sdkTask);

        env.start();

        DeviceInfo.setDebug(false);
        StatsUtil.init(this, new StatsDelegate());

        CommandProxy.getInstance().init();
        // Push commands named push_cmd are logged and forwarded to CommandProxy, which is
        // initialized on the line before.
        PushManager.getInstance().registerCommand("push_cmd", (context, command) -> {
            String content = command.toString();
            Log.d("", content);
            CommandProxy.getInstance().dispatch(context, 16, command);
        });
        ThreadUtil.execute(() -> {
            initDelayedSdk();
        });

        Navigator.getInstance().init(this);
        IjkManager.getInstance().init();

        // Registers an empty shared Integer set under reward_pr for other code to fill.
        AppContext.put("reward_pr", new HashSet<Integer>());

        //语言环境设置
        applyDefaultLocale();

        if (TextUtils.equals(currentProcessName, getPackageName())) {
            initPushService();
        }

        initAppsFlyer();
        NetworkSetup.installInterceptor();
        NetworkSetup.installConfig();

        initLogging();

        resetDailyNotificationFlags();

        AppInitializer.INSTANCE.initialize(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public Context getApplicationContext() {
        // Returns the Application itself rather than the base context's application context, so
        // PreferenceStore and the other callers in this class receive this object.
        return this;
    }

    @Override
    public Context getBaseContext() {
        return super.getBaseContext();
    }
}
