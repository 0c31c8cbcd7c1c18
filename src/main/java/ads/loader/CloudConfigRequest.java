/*
 * Fetches the ad configuration from the config host. It builds a JSON description of the app,
 * device and locale. Outside test-server mode it encodes the JSON and wraps it under "s". It posts
 * the result with random-backoff retries on IO errors. requestConfig times the whole exchange,
 * reports every non-success outcome through ConfigReport with a string code, and returns the
 * parsed JSON only when ret_code equals successCode. Empty or malformed responses also drop the
 * host from the DNS cache and raise an exception.
 */
package ads.loader;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import app.sdk.ads.core.ConfigRequestCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import san.device.DeviceUtil;

import app.common.AppInfo;
import app.common.AppContext;
import app.common.ConfigHelper;
import app.common.ConfigStore;
import app.common.HttpClient;
import app.common.RequestParams;
import app.common.SdkSettings;
import ads.config.SdkConstants;
import base.encode.RequestEncoder;
import app.httpdns.DnsCacheManager;
import app.httpdns.HttpResponse;
import base.host.ConfigHost;
import app.log.Logger;
import base.tracking.ConfigReport;

public class CloudConfigRequest implements ConfigRequestCallback {


    /**
     * Both timeouts are read once when the class loads and apply to every attempt in postRequest.
     */
    public static final int connectTimeout = SdkConstants.getConnectTimeout();
    public static final int readTimeout = SdkConstants.getReadTimeout();

    /**
     * Static, so setting it affects every instance; any non-empty value replaces the body of every
     * response with status 200.
     */
    public static String localConfig = "";//本地配置，不为空时代替服务端返回的配置

    /**
     * ret_code values compared in requestConfig; successCode alone makes it return the parsed
     * config.
     */
    public int successCode = 10000;//成功的code
    public int cacheHitCode = 10008;
    public int code10010 = 10010;


    /**
     * 构建请求参数
     */
    public static JSONObject buildParams(Context context, String appid) {
        // A JSONException skips every field after the one that failed, so the caller may get a
        // partly filled object.
        JSONObject postParams = new JSONObject();

        Resources resources = context.getResources();
        try {
            postParams.put("app_pkg", AppInfo.getPackageName());//app包名
            // An empty appid argument falls back to AppInfo's app id.
            postParams.put("app_id", TextUtils.isEmpty(appid) ? AppInfo.getAppId(context) : appid);
            postParams.put("app_ver", AppInfo.getAppVersion(context));
            postParams.put("sdk_ver", AppInfo.getSdkVersion());
            postParams.put("sdk_ver_c", AppInfo.getSdkVersionCode());
            postParams.put("mads_sdk_ver", 5000010);
            postParams.put("channel", AppInfo.getChannel());

            postParams.put("config_version", CloudConfigManager.getConfigVersion());//广告配置版本号

            postParams.put("os_type", "android");
            postParams.put("os_ver", Build.VERSION.SDK_INT);

            postParams.put("screen_width", resources.getDisplayMetrics().widthPixels);//设备的屏幕分辩率
            postParams.put("screen_height", resources.getDisplayMetrics().heightPixels);

            postParams.put("brand", Build.BRAND); //品牌
            postParams.put("manufacturer", Build.MANUFACTURER);//manufacturer 厂商
            postParams.put("device_model", Build.MODEL);
            postParams.put("dpi", resources.getDisplayMetrics().densityDpi);//屏幕密度

            postParams.put("country", resources.getConfiguration().locale.getCountry());//国家
            postParams.put("timezone", DeviceUtil.getTimezone());//时区
            postParams.put("lang", resources.getConfiguration().locale.getLanguage());//语言
            postParams.put("ts", System.currentTimeMillis());  //时间戳
            postParams.put("is_ex", AppInfo.isExEnabled(context));
            // The new-cache flag is sent only when enabled, never as 0.
            if (SdkConstants.isNewCacheRequest(context)) {
                postParams.put("new_cache_request", 1);
            }
            // IP and geo fields are added only when test servers are in use.
            if (SdkSettings.isUseTestServers(context)) {
                postParams.put("ip", ConfigHelper.getIp());
                RequestParams.putGeoInfo(context, postParams);
            }
            RequestParams.fillBaseParams(context, postParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return postParams;
    }

    /**
     * 请求广告配置
     */
    @Override
    public JSONObject requestConfig(Context context, String placementId) throws Exception {
        // Elapsed-realtime base for the durations in every report, unaffected by wall-clock
        // changes.
        long startTime = SystemClock.elapsedRealtime();
        String httpUrl = ConfigHost.getHost();//获取域名

        String appid = AppInfo.getAppId(context);
        Map<String, String> postBody = buildRequestBody(context);//加密后的请求参数
        // A null body comes from an empty encoding result in createCloudReqBody and is reported as
        // "1000".
        if (postBody == null) {//异常
            Logger.info("ConfigRequest4SDK", appid + "#request createCloudReqBody failed");
            long duration = SystemClock.elapsedRealtime() - startTime;
            //上报
            ConfigReport.reportResult(context, "1000", placementId, duration);
            return null;
        }
        // 请求广告配置
        HttpResponse httpResponse = postRequest(httpUrl, postBody);

        Logger.info("ConfigRequest4SDK", appid + "#getConfigsFromCloud host = " + httpUrl);
        Logger.debug("ConfigRequest4SDK", appid + "#getConfigsFromCloud response = " + httpResponse);
        // A null response means every retry ended in an IOException, or no attempt was made; it is
        // reported as "1001".
        if (httpResponse == null) {//异常
            Logger.info("ConfigRequest4SDK", "#request getUrlResponse failed");
            long duration = SystemClock.elapsedRealtime() - startTime;
            //上报
            ConfigReport.reportResult(context, "1001", placementId, duration);
            return null;
        }
        long duration = SystemClock.elapsedRealtime() - startTime;

        // Any status other than 200 is reported with the status appended, for example 503 becomes
        // "1002_503".
        if (httpResponse.getStatusCode() != 200) {//异常
            Logger.info("ConfigRequest4SDK", appid + "#getConfigsFromCloud Get configs failed and status code = " + httpResponse.getStatusCode());
            //上报
            ConfigReport.reportResult(context, "1002_" + httpResponse.getStatusCode(), placementId, duration);
            return null;
        }
        // The status check above must pass even when localConfig is set, because the override is
        // applied only here.
        String json = TextUtils.isEmpty(localConfig) ? httpResponse.getContent() : localConfig;//配置信息

        if (!TextUtils.isEmpty(localConfig)) {//使用本地配置
            Logger.debug("ConfigRequest4SDK", appid + "#getConfigsFromCloud from local.");
        }

        // An empty body is reported as "1003", and the host is evicted from the DNS cache so a
        // later request can resolve it again.
        if (TextUtils.isEmpty(json)) {//异常
            Logger.info("ConfigRequest4SDK", appid + "#getConfigsFromCloud The json is empty.");
            DnsCacheManager.removeHost(httpUrl);//移除域名
            //上报
            ConfigReport.reportResult(context, "1003", placementId, duration);
            throw new Exception("1005");
        }

        try {
            JSONObject result = new JSONObject(json);
            // Duration is re-measured here so it includes parsing; success attaches it to the
            // returned JSON under "duration".
            if (result.has("ret_code")) {
                int ret_code = result.optInt("ret_code");
                duration = SystemClock.elapsedRealtime() - startTime;
                Logger.info("ConfigRequest4SDK", appid + "#getConfigsFromCloud Get configs success and result = " + ret_code);
                if (ret_code == successCode) {
                    result.put("duration", duration);
                    return result;
                }
                else if (ret_code == cacheHitCode) {
                    // A cache-hit answer is reported as "10008" and stores the current time under
                    // "cache_data_time", but the method still returns null.
                    ConfigReport.reportResult(context, "10008", placementId, duration);
                    ConfigStore.putString(context, "cache_data_time", System.currentTimeMillis() + "");
                } else {
                    //上报
                    ConfigReport.reportResult(context, ret_code == code10010 ? "10010" : "10007", placementId, duration);
                }
            } else {
                // JSON without ret_code evicts the host and reports "1005"; the surrounding catch
                // then also reports "1004" before rethrowing.
                DnsCacheManager.removeHost(httpUrl);
                //上报
                ConfigReport.reportResult(context, "1005", placementId, duration);
                throw new Exception("1005");
            }
        } catch (Exception e) {
            // JSON parse errors and the "1005" exception both end here, are reported as "1004" and
            // rethrown to the caller.
            Logger.info("ConfigRequest4SDK", "Exception = " + e);
            //上报
            ConfigReport.reportResult(context, "1004", placementId, duration);
            throw e;
        }
        // Reached only for non-success ret_code values, which have already been reported.
        return null;
    }

    /**
     * 请求广告配置 加密后的请求参数
     */
    public final Map<String, String> buildRequestBody(Context context) {
        // Passing "" makes buildParams take the app id from AppInfo.
        return createCloudReqBody(context, "");
    }

    /**
     * 请求广告配置 加密后的请求参数
     */
    public Map<String, String> createCloudReqBody(Context context, String extraContent) {
        Map<String, String> bodyMap = new HashMap<String, String>();
        JSONObject postParams = new JSONObject();
        try {
            int debugMode = 0;
            // extraContent is used as the app id override in buildParams.
            postParams = buildParams(context, extraContent);//请求参数
            debugMode = SdkSettings.isUseTestServers(AppContext.getContext()) ? 1 : 0;
            postParams.put("debug", debugMode);
            Logger.info("ConfigRequest4SDK", "createCloudReqBody postParams = " + postParams.toString());
            // The debug flag is added before encoding, so in normal mode it travels inside the
            // encoded string.
            if (debugMode == 0) {//非调试模式下加密
                String encodedStr = RequestEncoder.encode(postParams.toString());//加密
                // An empty encoding result returns null, which requestConfig reports as "1000".
                if (TextUtils.isEmpty(encodedStr)) {//异常
                    return null;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("s", encodedStr);
                postParams = jsonObject;//加密后添加
            }
        } catch (Exception e) {
            Logger.info("ConfigRequest4SDK", "error = " + e);
        }
        // After an exception the body still holds whatever postParams contained at that point,
        // which may be unencoded.
        bodyMap.put("params", postParams.toString());
        Logger.info("ConfigRequest4SDK", "createCloudReqBody encoded postParams = " + bodyMap.toString());
        return bodyMap;
    }

    /**
     * 发送配置请求，失败时重试
     */
    public final HttpResponse postRequest(String url, Map<String, String> postBody) {
        // The count is the maximum number of attempts; zero or less means no request and a null
        // result.
        int requestRetryCount = SdkConstants.getRequestRetryCount();//最大请求次数
        HttpResponse response = null;
        StringBuilder postBodyBuilder = new StringBuilder();
        if ((postBody != null) && (postBody.size() > 0)) {
            boolean first = true;
            for (Map.Entry<String, String> entry : postBody.entrySet()) {
                if (first) {
                    first = false;
                } else {
                    postBodyBuilder.append("&");
                }
                // Only values are written, joined by "&"; with the single "params" entry the body
                // is just that JSON string.
                postBodyBuilder.append(entry.getValue());
            }
        }
        for (int tryCount = 0; tryCount < requestRetryCount; tryCount++) {
            try {
                // The first call that does not throw is returned whatever its status code;
                // requestConfig checks the status.
                response = HttpClient.post("config", url, null, postBodyBuilder.toString().getBytes(), connectTimeout, readTimeout);
                return response;
            } catch (IOException e) {
                Logger.warn("ConfigRequest4SDK", "doRetryPost(): URL: " + url + ", Retry count:" + (tryCount + 1) + " and exception:" + e.toString());
                try {
                    // Waits a random 0 to 9999 ms before the next attempt, including after the
                    // last one.
                    Thread.sleep(new Random(System.currentTimeMillis()).nextInt(10000));
                } catch (Exception ignored) {
                }
            }
        }
        // Still null here when every attempt threw an IOException.
        return response;
    }
}
