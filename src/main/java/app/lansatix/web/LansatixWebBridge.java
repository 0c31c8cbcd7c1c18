/*
 * Connects a WebView reward-task page to native Android code. The page calls the
 * JavascriptInterface methods to read device and account details, store key/value strings, start
 * tasks, show dialogs, play reward ads and pick images. Native code answers by calling named page
 * functions through runJavascript. The one shared instance must get bind before use, since nearly
 * every path dereferences activity or webView. Task state lives on the instance: rewardType holds
 * the last task type, and packageTaskIds maps a package name to its task id, loaded lazily by
 * initPreferenceStore and saved back as JSON.
 */
package app.lansatix.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.example.framework_login.LoginActivity;
import com.example.framework_login.account.AccountManager;
import com.example.framework_login.common.ZenbeDexHelper;
import com.example.framework_login.net.CommonRemoteProvider;
import com.example.framework_login.net.OkHttpManager;
import com.example.framework_login.utils.AppDist;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telvolor.wallpaper.R;
import com.telvolor.wallpaper.reward.wall.RewardItem;
import com.telvolor.wallpaper.ui.BrowserActivity;
import com.telvolor.wallpaper.ui.ScoreWallFragment;
import com.telvolor.wallpaper.ui.LansatixActivity;
import app.player.cache.NetworkChecker;
import com.talnero.core.utils.Utils;
import com.talnero.core.utils.device.DeviceHelper;

import app.ad.listener.RewardAdListener;
import app.ad.manager.RewardAdManager;
import app.config.SdkConfig;
import ads.loader.BaseAdLoader;
import app.ad.dialog.AdManager;
import app.config2.RemoteConfigController;
import app.ad.stats.PlayItStatusHelper;
import app.notify.timer.AppLauncher;
import app.notify.timer.IpUtils;
import app.util2.StatusBarUtilsKt;
import app.garrerel.dialog.ConfirmDialog;
import app.lansatix.feature.common.picker.AdDialog;
import incentive.tracking.TrackUrlSender;
import app.livedata.StatusHolder;
import app.wallpaper.EventLogger2;
import lib.util.PreferenceStore;
import app.common.AppContext;
import lannerex.id.LannerexIdHelper;
import framework.base.utils.stats.StatsUtil;
import framework.base.utils.misc.ui.ToastUtils;
import app.share.InviteFriendLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class LansatixWebBridge {

    /**
     * Preference file used for the reward map and for the page's own keys in getDataToNative and
     * saveDataToNative, so a page key equal to REWARD_DATA_KEY writes the same entry that holds
     * the stored map.
     */
    public static String SETTINGS_NAME = "reward_settings";
    public static String REWARD_DATA_KEY = "reward_data";

    //    存本地的json：{packagename:activeActionTaskId}
    public HashMap<String, String> packageTaskIds;
    public static String DOWNLOAD_PACKAGES_KEY = "download_packages_key";

    /**
     * Null until the first initPreferenceStore call, so every method that touches it calls
     * initPreferenceStore first.
     */
    public PreferenceStore preferenceStore;

    /**
     * Created on the first getInstance call and shared by all callers, so it always holds whatever
     * activity and WebView the latest bind supplied.
     */
    public static LansatixWebBridge instance;
    public WebView webView;

    public LansatixActivity activity;
    /**
     * Looked up by tag on the first showAdDialog call and reused after that.
     */
    public ScoreWallFragment scoreWallFragment;

    //    标记当前的任务类型
    public int rewardType = -1;

    //        标记当前拉起新任务的状态
    public int pullTaskStatus = 1;

    public static LansatixWebBridge getInstance() {
        if (instance == null) {
            instance = new LansatixWebBridge();
        }
        return instance;
    }


    /**
     * WebView calls must run on the UI thread; runJavascript is the wrapper that posts this there.
     */
    private void loadUrl(String js) {
        webView.loadUrl(js);
    }


    /**
     * Reached from the reward ad's onCompleted callback; it calls the page's videoPlayFinish with
     * no arguments.
     */
    public void notifyVideoFinished() {
        String js = "javascript:videoPlayFinish()";
        runJavascript(js);
    }

    /**
     * Raw JSON from albumSelect. uploadImageFile reads it twice: once for pre_signed_url and again
     * after the upload. A new albumSelect call made before an upload finishes replaces it for that
     * upload too.
     */
    public String uploadPayload = "";
    public AdDialog adDialog;
    /**
     * Each selected path is compressed and uploaded on its own, so the page gets one photoSelected
     * call per successful image, each built from the same payload.
     */
    public AdDialog.Listener adDialogListener = new AdDialog.Listener() {
        @Override
        public void onCancel() {
            Log.e("webdbg", "ccc");
        }

        @Override
        public void onImagesSelected(List<String> paths) {

            for (String path : paths) {
                compressAndUpload(path);
            }
        }
    };

    @JavascriptInterface
    public void goLoginPage() {
        // JavascriptInterface methods run off the UI thread, so the toast is posted with
        // runOnUiThread. Without a network connection the login screen is not opened.
        if (!NetworkChecker.isNetworkAvailable(activity)) {
            activity.runOnUiThread(() -> Toast.makeText(activity, activity.getString(R.string.noun_network), Toast.LENGTH_LONG).show());
            return;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        // The extra named package_name carries this activity's class name, not a package.
        intent.putExtra("package_name", LansatixActivity.class.getName());
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void getPullTaskStatus(int status) {
        this.pullTaskStatus = status;

    }

    @JavascriptInterface
    public void closeWebView() {
        activity.hideMoney();
    }

    @JavascriptInterface
    public String getUserInfo() {
        // Called for its side effect of loading the stored state. None of the values below come
        // from preferenceStore.
        initPreferenceStore();
        JSONObject jsonObject = new JSONObject();
        try {
            String deviceId = DeviceHelper.getDeviceId(AppContext.getContext());
            jsonObject.put("device_id", deviceId);
            jsonObject.put("lannerex_id", LannerexIdHelper.getLannerexId());
            jsonObject.put("user_id", AccountManager.getUserId());
            jsonObject.put("user_type", AccountManager.getUserType());
            jsonObject.put("identity_id", AccountManager.getToken());

            jsonObject.put("app_id", AppDist.getAppId(AppContext.getContext()));
            String versionName = Utils.getVersionName(AppContext.getContext(), AppContext.getContext().getPackageName());
            jsonObject.put("app_version_name", versionName);
            int versionCode = Utils.getVersionCode(AppContext.getContext());
            // The version code is sent as a string, while os_version goes in as a number.
            jsonObject.put("app_version_code", String.valueOf(versionCode));
            jsonObject.put("api_version", String.valueOf(1));
            jsonObject.put("os_type", "android");
            jsonObject.put("os_version", Build.VERSION.SDK_INT);

            // An override value in the lansatixSettings file wins over the locale. When it is
            // empty, a default locale of en_US gives "US".
            String countryCheck = new PreferenceStore(activity, "lansatixSettings").getString("back_door_country_key", "");
            String country = TextUtils.isEmpty(countryCheck) ? Locale.getDefault().getCountry() : countryCheck;
            jsonObject.put("country", country);
            String lang = Locale.getDefault().getLanguage();
            jsonObject.put("lang", lang);
            jsonObject.put("ip", IpUtils.getIpAddress());
            String blackBox = ZenbeDexHelper.getBlackBox();
            jsonObject.put("black_box", blackBox);
            jsonObject.put("gaid", OkHttpManager.getEncodeGAid());
            jsonObject.put("lannerex_available", "true");

            jsonObject.put("statusBarHeight", StatusBarUtilsKt.getStatusBarHeight(activity));


            boolean isNewUser = LansatixActivity.Companion.getIsNewUser();
            jsonObject.put("newUser", isNewUser);

            jsonObject.put("supportWhatsApp", true);
            jsonObject.put("supportFeedback", true);
            jsonObject.put("support_iron_source", false);
            jsonObject.put("support_ironsource_popup", false);
            jsonObject.put("support_v4_UI", true);
            jsonObject.put("support_save_data_native", true);
            jsonObject.put("support_dialog", true);
            // Inverts the remote flag: when new_version_for_google is true, support_telegram is
            // false.
            boolean configTmp = !RemoteConfigController.getBoolean("new_version_for_google");
            jsonObject.put("support_telegram", configTmp);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @JavascriptInterface
    public String getDataToNative(String key) {
        initPreferenceStore();
        String value = preferenceStore.getString(key);
        return value;
    }

    @JavascriptInterface
    public void saveDataToNative(String key, String msg) {
        initPreferenceStore();
        preferenceStore.putString(key, msg);
    }

    /**
     * pveCur must be a JSON object of string pairs. A LinkedHashMap keeps its key order for both
     * reports. If pveCur is "null", Gson returns a null map, the log line throws, and the catch
     * drops both reports without a trace.
     */
    @JavascriptInterface
    public void sendLannerexMsg(String pve, String pveCur) {
        try {
            Gson gson = new Gson();
            LinkedHashMap<String, String> pveCurMap = gson.fromJson(pveCur, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());

            Log.d("sendLannerexMsg", "==pveCur==" + pveCur + "==pveCurMap.get(\"sts\")==" + pveCurMap.get("sts"));

            StatsUtil.reportEvent(activity, pve, pveCurMap);
            SdkConfig.getAdProvider().onEvent(activity, pve, pveCurMap);
        } catch (Exception s) {
            Log.d("ss", "ss");
        }
    }

    /**
     * Runs its body once per instance and needs a bound activity. packageTaskIds is rebuilt from
     * stored JSON such as {"com.a":"17"}, or starts as an empty map when nothing is stored.
     */
    public final void initPreferenceStore() {
        if (preferenceStore != null) {
            return;
        }
        preferenceStore = new PreferenceStore(activity, SETTINGS_NAME);
        String packageIdsString = preferenceStore.getString(REWARD_DATA_KEY);

        if (TextUtils.isEmpty(packageIdsString)) {
            packageTaskIds = new HashMap<>();
        } else {
            Gson gson = new Gson();
            packageTaskIds = gson.fromJson(packageIdsString, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }

        String packageDownloadList = preferenceStore.getString(DOWNLOAD_PACKAGES_KEY);
        if (TextUtils.isEmpty(packageDownloadList)) {
        } else {
            Gson gson = new Gson();
            ArrayList<String> downloadPackages = gson.fromJson(packageDownloadList, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
    }

    /**
     * The observer is tied to the activity's lifecycle, so install events reach onAppInstalled
     * only while that activity is active. Each bind adds a new observer for the activity it is
     * given.
     */
    public void bind(LansatixActivity activity, WebView webView) {
        this.webView = webView;
        this.activity = activity;

        StatusHolder.INSTANCE.getStatus().observe(activity, packageName -> onAppInstalled(packageName));
    }

    //    任务完成后通知web
    public void notifyRewardSuccess(String packageName, long millis) {
        try {
            Log.d("webdbg_web", webView.toString());
            // A package never recorded by rewardActionOperate gives a null id, which Gson writes
            // as JSON null. If initPreferenceStore never ran, the map is null and the catch below
            // logs and skips the whole notification.
            String activeActionTaskId = packageTaskIds.get(packageName);
            JsonObject js_data = new JsonObject();
            js_data.addProperty("activeActionTaskId", activeActionTaskId);
            js_data.addProperty("actionType", rewardType);
            js_data.addProperty("mills", millis);
            js_data.addProperty("packageName", packageName);
            // The page receives the JSON as a quoted string, for example
            // '{"activeActionTaskId":"17","actionType":1,"mills":0,"packageName":"com.a"}', and
            // must parse it itself.
            String js = "javascript:rewardActionHandleSuccess('" + js_data + "')";
            runJavascript(js);

            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("pkg_name", packageName);
            params.put("result", "success");

            // The install-success event is logged for every caller, including task types 4, 6 and
            // 7, which never install anything.
            EventLogger2.logEventWithMap("/H5/tasklist/gpinstall","result_content",params);


        } catch (Exception e) {
            Log.e("e", "e");
        }
    }


    /**
     * Must run on the UI thread; albumSelect posts it there. The dialog is built once with
     * cancelable false and type 1, then reused. If no fragment has the tag, the builder gets null,
     * and any exception is only logged.
     */
    public final void showAdDialog() {
        try {
            if (scoreWallFragment == null) {
                scoreWallFragment = (ScoreWallFragment) activity.getSupportFragmentManager().findFragmentByTag("mScoreWallFragment");
            }
            if (adDialog == null) {
                AdDialog.Builder builder = new AdDialog.Builder(scoreWallFragment);
                builder.setCancelable(false);
                builder.setType(1);
                adDialog = builder.build();
                adDialog.setListener(adDialogListener);
            }
            adDialog.show();
        } catch (Exception ss) {
            Log.e("webdbg", ss.toString());
        }

    }


    /**
     * Luban compresses in the background. ignoreBy(30) leaves files under 30 KB as they are. Only
     * onSuccess leads on to upload; an error is logged and the page gets no callback for that
     * image.
     */
    public void compressAndUpload(String originPath) {
        Luban.Builder compressorBuilder = Luban.with(activity);
        compressorBuilder.load(originPath);
        compressorBuilder.ignoreBy(30);
        compressorBuilder.setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                Log.e("webdbg_luban", "start");
            }

            @Override
            public void onSuccess(File file) {
                uploadImageFile(file);
            }


            @Override
            public void onError(Throwable e) {
                Log.e("webdbg_luban", e.toString());
            }
        });
        compressorBuilder.launch();
    }




    @JavascriptInterface
    public void watchVideoClick(int type) {
        String onloadUrl = "";
        String completeUrl = "";
        String failUrl = "";
        String adId = "";
        // Type 1 and type 2 differ only in their stats paths and share one ad id. Any other type
        // leaves every string empty, so the ad is still requested, with an empty id.
        if (type == 1) {
            onloadUrl = "/Home/tasklist/sign/onload";
            completeUrl = "/Home/tasklist/sign/Complete";
            failUrl = "/Home/tasklist/sign/fail";
            adId = "ad:wallpaper_p_reward_video";
        } else if (type == 2) {
            onloadUrl = "/Home/tasklist/video/onload";
            completeUrl = "/Home/tasklist/video/Complete";
            failUrl = "/Home/tasklist/video/fail";
            adId = "ad:wallpaper_p_reward_video";
        }

        PlayItStatusHelper.Builder builder = PlayItStatusHelper.builder(AppContext.getContext());
        builder.setEvent("click_content");
        builder.setPveCur(onloadUrl);
        PlayItStatusHelper stats = builder.build();
        stats.report();


        // Anonymous listeners can capture only effectively final locals, so the values are copied
        // here.
        String finalAdId = adId;
        String finalFailUrl = failUrl;
        String finalCompleteUrl = completeUrl;
        // Every callback destroys the ad resource for this id. Only onCompleted tells the page
        // through videoPlayFinish and reports the complete path. A load failure shows a toast and
        // reports the fail path.
        AdManager.getInstance().requestRewardAd(adId, new RewardAdListener() {

            @Override
            public void onLoadFailed(String s, int errCode) {
                ToastUtils.show(AppContext.getContext().getString(R.string.failed_to_load_ads), Toast.LENGTH_LONG);
                // destroy当前广告资源
                RewardAdManager.getInstance().destroy(finalAdId);

                PlayItStatusHelper.Builder builder = PlayItStatusHelper.builder(AppContext.getContext());
                builder.setEvent("result_content");
                builder.setPveCur(finalFailUrl);
                PlayItStatusHelper stats = builder.build();
                stats.report();
            }

            @Override
            public void onCompleted(String adId) {
                RewardAdManager.getInstance().destroy(finalAdId);
                notifyVideoFinished();


                PlayItStatusHelper.Builder builder = PlayItStatusHelper.builder(AppContext.getContext());
                builder.setEvent("result_content");
                builder.setPveCur(finalCompleteUrl);
                PlayItStatusHelper stats = builder.build();
                stats.report();
            }

            @Override
            public void onAdShown(String s) {
                RewardAdManager.getInstance().destroy(finalAdId);
            }

            @Override
            public void onAdClicked(String s) {
                RewardAdManager.getInstance().destroy(finalAdId);
            }
        });
    }

    /**
     * Runs when the user taps cancel in the dialog opened by showForWebDialog.
     */
    public void notifyWebCancel() {
        String js = "javascript:onWebCancelClick()";
        runJavascript(js);
    }

    /**
     * Runs when the user taps confirm in the dialog opened by showForWebDialog.
     */
    public void notifyWebContinue() {
        String js = "javascript:onWebContinueClick()";
        runJavascript(js);
    }


    @JavascriptInterface
    public void rewardActionOperate(String jsondata) {
        try {
            initPreferenceStore();
            Gson gson = new Gson();

            RewardItem item = gson.fromJson(jsondata, RewardItem.class);
            // An empty package_name returns before anything is stored, and rewardType keeps its
            // previous value.
            if (TextUtils.isEmpty(item.package_name)) {
                return;
            }
            // Saving the whole map right away lets a later install event, even in a new process,
            // find the task id by package name.
            packageTaskIds.put(item.package_name, item.activeActionTaskId);
            preferenceStore.putString(REWARD_DATA_KEY, gson.toJson(packageTaskIds));

            // Set before dispatch because reportTrackingUrls and onAppInstalled read it, so a type
            // of 3 or more turns tracking off for this item.
            rewardType = item.type;
            switch (item.type) {
                case 1:

                    downloadApk(item);
                    break;
                case 2: {
                    downloadFromPlayStore(item);
                }
                break;
                // With a forward_url the score-wall package is marked and the page opens in the
                // app browser; without one the app is opened by deeplink or launch intent.
                case 3:
                case 5:
                    Log.d("webdbg_web", webView.toString());
                    if (!TextUtils.isEmpty(item.forward_url)) {
                        setScoreWallPackage(item.package_name);
                        openBrowser(item);
                    } else {
                        handleDeeplinkReward(item);
                    }


                    break;
                // Success is reported right after the browser opens, with 0 millis, and the
                // score-wall package is not marked.
                case 4:
                    openBrowser(item);
                    notifyRewardSuccess(item.package_name, 0);
                    break;

// 直接返回给web层
                case 6:
                case 7:
                    notifyRewardSuccess(item.package_name, 0);
                    break;
            }

        } catch (Exception s) {
            Log.d("webdbg", s.getMessage());
        }
    }

    /**
     * Sets the score-wall companion state to ad show time -1, this package, and paused, for the
     * task just started outside the app.
     */
    public final void setScoreWallPackage(String packageName) {
        ScoreWallFragment.Companion.setAdShowTime(-1l);
        ScoreWallFragment.Companion.setAdPackage(packageName);
        ScoreWallFragment.Companion.setAdPause(true);
    }

    /**
     * No launch intent means the package is missing or has no launcher, and the download path runs
     * instead. With no deeplink the app is simply launched. A deeplink that no activity can handle
     * shows a toast and falls back to the launch path.
     */
    public void handleDeeplinkReward(RewardItem item) {
        boolean deeplinkSupported = activity.getPackageManager().getLaunchIntentForPackage(item.package_name) != null;
        if (!deeplinkSupported) {
            showDownloadFallback(item);
        } else if (TextUtils.isEmpty(item.deeplink)) {
            setScoreWallPackage(item.package_name);
            launchRewardApp(item);
        } else {

            try {
                Intent it = new Intent();
                it.setData(Uri.parse(item.deeplink));
                activity.startActivity(it);
                // Marked only after startActivity returns, so a failed deeplink never marks the
                // package. The fallback launch path never marks it either.
                setScoreWallPackage(item.package_name);
            } catch (ActivityNotFoundException e) {
                ToastUtils.show(activity.getString(R.string.app_not_installed), Toast.LENGTH_LONG);
                launchRewardApp(item);
            }

        }

    }

    /**
     * Opens download_url outside the app, then reports tracking with source "cdn".
     */
    public void downloadApk(RewardItem item) {
        Uri uri = Uri.parse(item.download_url);
        AppLauncher.openUri(activity, uri);
        reportTrackingUrls(item, "cdn");
    }

    public final void reportTrackingUrls(RewardItem item, String source) {
        // Types 1 and 2 report, and so does the initial -1. Types 3 and 5 reach the download
        // fallback through handleDeeplinkReward but send nothing here.
        if (rewardType >= 3) return;
        if (TextUtils.isEmpty(item.track_url)) {
            return;
        }
        // Filled in only when there is no {android_id} placeholder and the parameter is present
        // but empty. For example, "x?android_id=&b=1" becomes "x?android_id=ID&b=1". replace fills
        // every "android_id=" in the string and changes item.track_url in place.
        if (!item.track_url.contains("{android_id}") && item.track_url.contains("android_id=&")) {
            String android_id = android.provider.Settings.Secure.getString(activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            item.track_url = item.track_url.replace("android_id=", "android_id=" + android_id);
        }
        TrackUrlSender.reportTrackResultAsync(item.track_url, item.package_name, item.ad_id, source);
        ArrayList<String> info = new ArrayList<String>();
        // String.valueOf turns null into "null", so only an empty string skips the click-URL
        // reports.
        if (TextUtils.isEmpty(String.valueOf(item.getClick_track_urls()))) {

        } else {
            Gson gson = new Gson();
            info = gson.fromJson(item.getClick_track_urls(), new TypeToken<ArrayList<String>>() {
            }.getType());
            TrackUrlSender.reportClickUrls(info, item.ad_id, item.view_id);
            Log.d("Stats", "IncentiveSDK===onEvent(): ADWall_Click==downloadUrl==" + item.download_url + ", info = " + info);
        }
    }


    /**
     * Despite the name, the work is done by openWhatsAppFeedback, which aims its intent at the
     * Telegram package.
     */
    @JavascriptInterface
    public void feedbackWhatsApp() {
        openWhatsAppFeedback();

    }

    /**
     * Remote config key whose value is the URL opened for feedback.
     */
    private static final String FEEDBACK_WHATSAPP_KEY = "lansatix_feedback_whatsapp";

    public final void openWhatsAppFeedback() {
        // Any failure, including no app installed to handle the intent or a bad URL, lands in the
        // catch and shows the no_telegram toast.
        try {
            String url = RemoteConfigController.getString(FEEDBACK_WHATSAPP_KEY);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage("org.telegram.messenger");
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(activity.getString(R.string.no_telegram), Toast.LENGTH_LONG);
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    //  外层html调用
    public void showForWebDialog(String title, String message, String cancelText, String confirmText) {
        // Dialogs must be built on the UI thread. Confirm calls the page's onWebContinueClick and
        // cancel calls onWebCancelClick.
        activity.runOnUiThread(() -> {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, title, message, cancelText, confirmText);
        confirmDialog.show();

        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                notifyWebContinue();
            }

            @Override
            public void onCancel() {
                notifyWebCancel();
            }
        });
        });

    }

    @JavascriptInterface
    public void showDialog(String inviteUrl) {
        try {
            // An empty URL returns before the invite launches and before the show event is
            // reported.
            if (TextUtils.isEmpty(inviteUrl)) return;

            Map<String, String> extra = new HashMap<String, String>();
            extra.put("pve_cur", "/share/x/x");
            InviteFriendLauncher.launch(inviteUrl);
            PlayItStatusHelper.Builder builder = PlayItStatusHelper.builder(AppContext.getContext());
            builder.setEvent("show_ve");
            builder.setPveCur("/H5/invite_popup");
            PlayItStatusHelper stats = builder.build();
            stats.report();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void albumSelect(String uploadInfo) {

        // Stored before the dialog opens so that uploadImageFile can read pre_signed_url once
        // compression finishes. The chosen images come back through adDialogListener.
        uploadPayload = uploadInfo;
        activity.runOnUiThread(() -> showAdDialog());
    }


    public final void uploadImageFile(File file) {
        String url = "";
        try {
            // A missing or malformed payload leaves url empty, so nothing is uploaded and the page
            // is never told.
            JSONObject jsonObject = new JSONObject(uploadPayload);
            url = jsonObject.getString("pre_signed_url");
        } catch (JSONException e) {
        }
        if (!TextUtils.isEmpty(url)) {
            CommonRemoteProvider.uploadImgFile(url, file, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A non-2xx response is only logged, so the page is not called back.
                    if (!response.isSuccessful()) {
                        Log.e("webdbg", "upload failed: " + response.code());
                        return;
                    }
                    try {
                        // Rebuilt from the current payload, so {"pre_signed_url":"u"} reaches the
                        // page as photoSelected('{"pre_signed_url":"u","uploaded":true}').
                        JSONObject jsonObject = new JSONObject(uploadPayload);
                        jsonObject.put("uploaded", true);
                        String js = "javascript:photoSelected('" + jsonObject + "')";
                        runJavascript(js);
                    } catch (Exception e) {
                        Log.e("webdbg", e.toString());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable e) {
                    //网络异常
                    Log.e("webdbg", e.toString());
                }
            });
        }
    }

    /**
     * The activity must forward its results here so the dialog can receive the picker result.
     * Results that arrive before the dialog exists are dropped.
     */
    public void onAdActivityResult(int request, int response, Intent data) {
        if (adDialog != null) {
            adDialog.onActivityResult(request, response, data);
        }
    }

    /**
     * Shows a no_app toast, then picks the right download path through startDownload.
     */
    public final void showDownloadFallback(RewardItem item) {
        ToastUtils.show(activity.getString(R.string.no_app), Toast.LENGTH_LONG);
        startDownload(item);
    }


    public final void startDownload(RewardItem item) {
        // Any URL containing the Play Store prefix goes to the market; every other URL is treated
        // as a direct download link.
        if (item.download_url.contains("https://play.google.com/")) {
            downloadFromPlayStore(item);
        } else {
            downloadApk(item);
        }
    }

    public final void launchRewardApp(RewardItem item) {
        // Looked up again rather than reused from handleDeeplinkReward, so a package removed in
        // between still falls back to download.
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(item.package_name);
        if (launchIntent != null) {
            activity.startActivity(launchIntent);
        } else {
            showDownloadFallback(item);
        }
    }

    public void downloadFromPlayStore(RewardItem item) {
        // Opens the store page for the package, then reports tracking with source "gp".
        AppLauncher.openMarket(activity, item.download_url, item.package_name);
        reportTrackingUrls(item, "gp");
    }

    public void onAppInstalled(String packageName) {
        // Called by the StatusHolder observer set in bind. Only download tasks of type 1 or 2
        // report success, always with 0 millis. The task id is found by the installed package's
        // name.
        if (rewardType == 1 || rewardType == 2) {
            notifyRewardSuccess(packageName, 0);
        }
    }


    public void openBrowser(RewardItem item) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        Bundle bundle = new Bundle();
        // The task URL travels under the privacy-policy key, with the title "ignore", which are
        // the extras BrowserActivity is given here.
        bundle.putString("lansatix_privacy_policy_url_key", item.forward_url);
        bundle.putString("lansatix_title_key", "ignore");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public void runJavascript(String js) {
        // Callers include JavascriptInterface methods, which run off the UI thread, so the page
        // call is always posted to the UI thread.
        activity.runOnUiThread(() -> loadUrl(js));
    }
}
