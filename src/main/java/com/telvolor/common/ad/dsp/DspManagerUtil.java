/*
 * Talks to the ad-service HTTP API and acts on ad clicks. adSourceFromRequest posts a resource id
 * and returns the parsed ad, while reportCount and reportWarn post exposure and status events on a
 * ThreadUtil task. clickDspAd routes a click by diversion type to a browser page, a download URI
 * or the app market, fires the track URL and logs a click event. The three API calls build the
 * same device and app header set, and dspUrl picks the endpoint from HostConfig each time it is
 * called. One instance is shared through getInstance, and mResourceId is its only field that
 * changes.
 */
package com.telvolor.common.ad.dsp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnero.core.utils.Utils;
import com.talnero.core.utils.device.DeviceHelper;

import com.example.framework_login.country.CountryCodeHelper;
import app.host.HostConfig;
import app.notify.timer.AppLauncher;
import com.telvolor.common.config.HttpUrlConfiguration;
import app.ad.stats.PlayItStatusHelper;
import app.common.core.AdLogger;
import com.example.framework_login.utils.AppDist;
import app.common.AppContext;
import lannerex.id.LannerexIdHelper;
import framework.base.utils.env.thread.ThreadUtil;
import app.net.HttpHelper;
import app.ads.Task2;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DspManagerUtil {

    /**
     * Extras key under which startWebClientActivity stores the page title; whatever reads the
     * intent must use this same string.
     */
    public static final String KEY_EXTRAS_WEB_TITLE = "lansatix_title_key";

    /**
     * Extras key under which startWebClientActivity stores the page URL.
     */
    public static final String KEY_EXTRAS_URL = "lansatix_privacy_policy_url_key";

    private static final String DEFAULT_UTMSOURCE = "Splayer";

    private static final String DEFAULT_REFERRER = "referrer=utm_source%3DSplayer";

    /**
     * Each endpoint (get, reportWarn, reportCount) exists in test, pre and prod form and dspUrl
     * picks one of each triple per call; when a debug API host is set, only the path of the test
     * address is used.
     */
    private String DSP_SOURCE_URL_TEST = "http://test.ads-api.example/advert/get";

    private String DSP_REPORT_WARN_URL_TEST = "http://test.ads-api.example/advert/reportWarn";

    private String DSP_REPORT_COUNT_URL_TEST = "http://test.ads-api.example/advert/reportCount";

    private String DSP_SOURCE_URL_PRE = "http://pre.ads-api.example/advert/get";

    private String DSP_REPORT_WARN_URL_PRE = "http://pre.ads-api.example/advert/reportWarn";

    private String DSP_REPORT_COUNT_URL_PRE = "http://pre.ads-api.example/advert/reportCount";

    private String DSP_SOURCE_URL_PROD = "https://ads-api.example/advert/get";

    private String DSP_REPORT_WARN_URL_PROD = "https://ads-api.example/advert/reportWarn";

    private String DSP_REPORT_COUNT_URL_PROD = "https://ads-api.example/advert/reportCount";

    private static DspManagerUtil mInstance = null;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized DspManagerUtil getInstance() {
        if (null == mInstance) {
            mInstance = new DspManagerUtil();
        }
        return mInstance;
    }


    /**
     * The endpoint's address in the host mode HostConfig selects: test (on HostConfig's debug API
     * host, when one is set, at the test address's path), pre-production or production.
     */
    private static String dspUrl(String testUrl, String preUrl, String prodUrl) {
        // Test wins over pre: DEBUG or debugHostMode 3 selects test even when the environment is
        // PRE. With debugApiHost set to a host H, the get endpoint becomes H followed by
        // "/advert/get"; with it empty, the full test address is used.
        if (HostConfig.environment == HttpUrlConfiguration.DEBUG || HostConfig.debugHostMode == 3) {
            return HostConfig.debugApiHost.isEmpty() ? testUrl : HostConfig.debugApiHost + Uri.parse(testUrl).getPath();
        } else if (HostConfig.environment == HttpUrlConfiguration.PRE || HostConfig.debugHostMode == 2) {
            return preUrl;
        }
        return prodUrl;
    }

    /**
     * Written by adSourceFromRequest and reportWarn and read only in adSourceFromRequest's log
     * line; because the instance is shared, each call overwrites the previous value.
     */
    private String mResourceId;


    /**
     * 设置点击广告埋点事件
     */
    private void clickEventDsp(DspDiversionAdModel dspDiversionAdModel) {
        // Maps ad fields to the click report's item keys in a fixed order. Callers must make sure
        // diversion_detail is non-null, as clickDspAd does before calling this.
        if (dspDiversionAdModel == null) {
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("appid", dspDiversionAdModel.getDiversion_detail().getPackage_name());
        map.put("app_token", "WALL_PAP");
        map.put("scene", dspDiversionAdModel.getScene_name());
        map.put("pid", dspDiversionAdModel.getResourceId());
        map.put("adid", dspDiversionAdModel.getId());
        if (dspDiversionAdModel.getIsSafe() != 2) {
            map.put("strategy", "normal");
        } else {
            map.put("strategy", "bottome");
        }
        PlayItStatusHelper.Builder builder = PlayItStatusHelper.builder(AppContext.getContext());
        builder.setEvent("click_dune");
        builder.setItemJson(map);
        builder.setPveCur(dspDiversionAdModel.getPve_cur());
        builder.build().report();
    }

    /**
     * Returns the helper's country code URL-encoded as UTF-8, or "" when the helper gives nothing
     * or anything throws; a plain code such as "US" comes back unchanged.
     */
    public static String getEncodeCountryCode(Context context) {
        String regionCountry = "";
        try {
            regionCountry = CountryCodeHelper.getCountryCode(context);
            AdLogger.log("DspManagerUtil", "countryCode: " + regionCountry);
            regionCountry = URLEncoder.encode(TextUtils.isEmpty(regionCountry) ? "" : regionCountry, "UTF-8");
            AdLogger.log("DspManagerUtil", "encodeCountryCode: " + regionCountry);
        } catch (Exception e) {
            AdLogger.error("DspManagerUtil", "encode error", e);
            regionCountry = "";
        }

        return regionCountry;
    }


    /**
     * Same pattern for the advertising id: "" when it is empty or encoding fails, since the
     * initial value is then kept.
     */
    public static String getEncodeGAid() {
        String regionCountry = "";
        try {
            regionCountry = URLEncoder.encode(TextUtils.isEmpty(DeviceHelper.getGAID(AppContext.getContext())) ? "" : DeviceHelper.getGAID(AppContext.getContext()), "UTF-8");
        } catch (Exception e) {
            AdLogger.error("DspManagerUtil", "encode gaid error", e);
        }

        return regionCountry;
    }


    /**
     * Posts {"resource_dic_id": resourceId} on the calling thread and returns the parsed ad. It
     * returns null on a non-200 code, an IOException or a JSONException; any other exception, such
     * as one thrown by Gson, reaches the caller.
     */
    public DspDiversionAdModel adSourceFromRequest(String resourceId) {
        mResourceId = resourceId;
        String urlStr = dspUrl(DSP_SOURCE_URL_TEST, DSP_SOURCE_URL_PRE, DSP_SOURCE_URL_PROD);
        Map<String, String> hmPara = new HashMap<>();
        hmPara.put("resource_dic_id", resourceId);
        Map<String, String> hmHeader = new HashMap<>();
        hmHeader.put("app_id", AppDist.getAppId(AppContext.getContext()));
        hmHeader.put("app_version_name", Utils.getVersionName(AppContext.getContext(), AppContext.getContext().getPackageName()));
        hmHeader.put("app_version_code", String.valueOf(Utils.getVersionCode(AppContext.getContext())));
        hmHeader.put("api_version", String.valueOf(1));
        hmHeader.put("lannerex_id", LannerexIdHelper.getLannerexId());
        hmHeader.put("gaid", getEncodeGAid());
        hmHeader.put("os_type", "Android");
        hmHeader.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        // Falls back to the locale's country, sent unencoded, when the encoded helper code is
        // empty; getEncodeCountryCode runs twice, once for the test and once for the value.
        String countryCode = !TextUtils.isEmpty(getEncodeCountryCode(AppContext.getContext())) ? getEncodeCountryCode(AppContext.getContext()) : Locale.getDefault().getCountry();
        hmHeader.put("country", countryCode);
        hmHeader.put("lang", Locale.getDefault().getLanguage());

        try {
            byte[] data;
            String jsonObject = new JSONObject(hmPara).toString();
            Log.d("DUNP", "============广告来源requst=请求参数=" + jsonObject + "======请求header参数===" + hmHeader.toString());
            data = jsonObject.getBytes("UTF-8");
            String content = DspHttpUtil.postData(urlStr, hmHeader, data, 15000, 15000).getContent();
            Log.d("DUNP", "===resourceId====" + mResourceId + "====广告来源=response.getContent()=返回数据=" + content);

            JSONObject jsonResponce = new JSONObject(content);
            // The ad is the "data" value re-read by Gson; if the key is missing, optString gives
            // "" and Gson returns null for empty input, so the caller gets null even with code
            // 200.
            if (jsonResponce.optInt("code") == 200) {
                String dataString = jsonResponce.optString("data");
                Gson gson = new Gson();
                return gson.fromJson(dataString, DspDiversionAdModel.class);
            } else {
                return null;
            }

        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }

    }



    /**
     * Does nothing, and logs no click, when the model or its diversion detail is null. Otherwise
     * it dispatches on the diversion type (the string comparisons equal a plain int match) and
     * then always reports the click event, even for a type that opens nothing.
     */
    public void clickDspAd(Context context, DspDiversionAdModel dspDiversionAdModel, TextView tvButton, DownLoadListener downAdCsjApkListener) {
        if (dspDiversionAdModel == null || dspDiversionAdModel.getDiversion_detail() == null) {
            return;
        }
        int montage = dspDiversionAdModel.getDiversion_type();
        if ("1".equals("" + montage)) {
            downloadApks(context, dspDiversionAdModel);
        } else if ("2".equals("" + montage)) {
            startWebClientActivity(context, dspDiversionAdModel.getDiversion_detail().getForward_url(), dspDiversionAdModel.getMaterial() != null ? dspDiversionAdModel.getMaterial().getTitle() : "");
        } else if ("3".equals("" + montage)) {
            jumpGp(context, dspDiversionAdModel);
        }
        clickEventDsp(dspDiversionAdModel);
    }





    /**
     * Hands download_url to AppLauncher as a URI and then fires the track URL; the track call is
     * not held back until the download finishes.
     */
    public void downloadApks(Context context, DspDiversionAdModel dspDiversionAdModel) {
        Uri downloadUri = Uri.parse(dspDiversionAdModel.getDiversion_detail().getDownload_url());
        AppLauncher.openUri(context, downloadUri);
        uploadTrackUrl(context, dspDiversionAdModel.getDiversion_detail().getTrack_url());
    }



    /**
     * 跳转GP
     *
     * @param dspDiversionAdModel 广告实体
     */
    public void jumpGp(Context context, DspDiversionAdModel dspDiversionAdModel) {
        // Gives the market opener both the download URL and the package name, then fires the track
        // URL like downloadApks.
        AppLauncher.openMarket(context, dspDiversionAdModel.getDiversion_detail().getDownload_url(), dspDiversionAdModel.getDiversion_detail().getPackage_name());
        uploadTrackUrl(context, dspDiversionAdModel.getDiversion_detail().getTrack_url());
    }

    /**
     * Runs on a background thread and puts the device's ANDROID_ID after every "android_id=" in
     * the URL, so "x?android_id=&k=1" becomes "x?android_id=ID&k=1". Any exception, from the
     * lookup or the request, is dropped without logging.
     */
    private void uploadTrackUrl(Context context, String trackUrl) {
        ThreadUtil.execute(() -> {
            try {
                String androidjin = Settings.Secure.getString(context.getContentResolver(), "android_id");
                HttpHelper.request("", trackUrl.replace("android_id=", "android_id=" + androidjin), new HashMap<>(), 50000, 50000);
            } catch (Exception e) {
            }
        });
    }

    /**
     * 广告曝光统计
     */
    public void reportCount(String id) {
        // Fire-and-forget: the caller returns at once, the response is only logged, and failures
        // only print a stack trace.
        ThreadUtil.execute(new Task2() {
            @Override
            public void execute() {
                String urlStr = dspUrl(DSP_REPORT_COUNT_URL_TEST, DSP_REPORT_COUNT_URL_PRE, DSP_REPORT_COUNT_URL_PROD);
                Map<String, String> hmPara = new HashMap<>();
                hmPara.put("advert_id", id);

                Map<String, String> hmHeader = new HashMap<>();
                hmHeader.put("app_id", AppDist.getAppId(AppContext.getContext()));
                hmHeader.put("app_version_name", Utils.getVersionName(AppContext.getContext(), AppContext.getContext().getPackageName()));
                hmHeader.put("app_version_code", String.valueOf(Utils.getVersionCode(AppContext.getContext())));
                hmHeader.put("api_version", String.valueOf(1));
                hmHeader.put("lannerex_id", LannerexIdHelper.getLannerexId());

                hmHeader.put("gaid", getEncodeGAid());

                hmHeader.put("os_type", "Android");
                hmHeader.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
                String countryCode = !TextUtils.isEmpty(getEncodeCountryCode(AppContext.getContext())) ? getEncodeCountryCode(AppContext.getContext()) : Locale.getDefault().getCountry();
                hmHeader.put("country", countryCode);
                hmHeader.put("lang", Locale.getDefault().getLanguage());

                try {
                    byte[] data;
                    String jsonObject = new JSONObject(hmPara).toString();
                    Log.d("DUNP", "=======曝光=====requst=请求参数=" + jsonObject + "======请求header参数===" + hmHeader.toString());
                    data = jsonObject.getBytes("UTF-8");
                    String content = DspHttpUtil.reportMsg(urlStr, hmHeader, data, 15000, 15000).getContent();
                    Log.d("DUNP", "===广告id===" + id + "======曝光response.getContent()返回数据==" + content);

                    JSONObject jsonResponce = new JSONObject(content);
                    if (jsonResponce.optInt("code") == 200) {
                        String dataString = jsonResponce.optString("data");
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }


            }

        });
    }

    /**
     * 状态上报服务器
     */
    public void reportWarn(String resourceId, String stateType, String url) {
        // mResourceId is set on the caller's thread before the task runs. Type "4" adds
        // dune_safe_status=1, and type "5" adds cdn_status=1 with the given cdn_url; any other
        // type sends only resource_dic_id, app_id and type. For example reportWarn("r1", "5", u)
        // posts those five keys with cdn_url u.
        mResourceId = resourceId;
        ThreadUtil.execute(new Task2() {
            @Override
            public void execute() {
                String urlStr = dspUrl(DSP_REPORT_WARN_URL_TEST, DSP_REPORT_WARN_URL_PRE, DSP_REPORT_WARN_URL_PROD);
                Map<String, String> hmPara = new HashMap<>();
                hmPara.put("resource_dic_id", resourceId);
                if ("4".equals(stateType)) {
                    hmPara.put("dune_safe_status", "1");
                } else if ("5".equals(stateType)) {
                    hmPara.put("cdn_status", "1");
                    hmPara.put("cdn_url", url);
                }
                hmPara.put("app_id", AppDist.getAppId(AppContext.getContext()));
                hmPara.put("type", stateType);

                Map<String, String> hmHeader = new HashMap<>();
                hmHeader.put("app_id", AppDist.getAppId(AppContext.getContext()));
                hmHeader.put("app_version_name", Utils.getVersionName(AppContext.getContext(), AppContext.getContext().getPackageName()));
                hmHeader.put("app_version_code", String.valueOf(Utils.getVersionCode(AppContext.getContext())));
                hmHeader.put("api_version", String.valueOf(1));
                hmHeader.put("lannerex_id", LannerexIdHelper.getLannerexId());

                hmHeader.put("gaid", getEncodeGAid());

                hmHeader.put("os_type", "Android");
                hmHeader.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
                String countryCode = !TextUtils.isEmpty(getEncodeCountryCode(AppContext.getContext())) ? getEncodeCountryCode(AppContext.getContext()) : Locale.getDefault().getCountry();
                hmHeader.put("country", countryCode);
                hmHeader.put("lang", Locale.getDefault().getLanguage());
                try {
                    byte[] data;
                    String jsonObject = new JSONObject(hmPara).toString();
                    Log.d("DUNP", "===========报警=requst=请求参数=" + jsonObject + "======请求header参数===" + hmHeader.toString());
                    data = jsonObject.getBytes("UTF-8");
                    String content = DspHttpUtil.reportMsg(urlStr, hmHeader, data, 15000, 15000).getContent();
                    Log.d("DUNP", "===resourceId===" + resourceId + "======报警response.getContent()返回数据==" + content);

                    JSONObject jsonResponce = new JSONObject(content);
                    if (jsonResponce.optInt("code") == 200) {
                        String dataString = jsonResponce.optString("data");
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * DspRenderView passes an adapter of its own listener here, forwarding each call to it.
     */
    public interface DownLoadListener {

        void loadComplete();

        void loadSatart();

        void loadProgress(int mProgress);

        void loadFailed();

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets ctx be an application or service context, which Android requires
     * for starting an activity outside an activity. Failures, such as the activity being missing,
     * are only logged.
     */
    public static void startWebClientActivity(Context ctx, String url, String title) {

        try {

            Intent intent = new Intent(ctx, DspBrowserActivity.class);
            Bundle b = new Bundle();
            b.putString(KEY_EXTRAS_WEB_TITLE, title);
            b.putString(KEY_EXTRAS_URL, url);
            intent.putExtras(b);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);

        } catch (Exception e) {
            AdLogger.log("WebClientActivity", "execute event execption: " + e.toString());
        }
    }
}
