/*
 * Builds one shared OkHttpClient in a static initializer, with a disk cache, 30 second connect and
 * read timeouts, a per-host request limit, and two interceptors. The first interceptor reads the
 * JSON body, computes an MD5 signature over timestamp, command, biz type and payload, and stamps
 * identity, app, device and locale headers on every request. The logging interceptor runs after
 * it. init() publishes the client to OkHttpProvider.
 */
package com.example.framework_login.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.example.framework_login.account.AccountManager;
import com.example.framework_login.common.ZenbeDexHelper;
import com.example.framework_login.country.CountryCodeHelper;
import com.example.framework_login.utils.MD5Utils;
import com.talnero.core.utils.Utils;
import com.talnero.core.utils.device.DeviceHelper;

import app.common.core.AdLogger;
import app.common.AppContext;
import lannerex.id.LannerexIdHelper;
import com.example.framework_login.utils.AppDist;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpManager {

    private static final String TAG = "OkHttp";
    private static final int MAX_REQUESTS_PER_HOST = 7;
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes of disk cache.
     */
    private static final int CACHE_SIZE = 20 * 1024 * 1024;
    private static final int API_TIMEOUT_S = 30;
    private static final Charset UTF8 = StandardCharsets.UTF_8;

    /**
     * Created once when the class loads, so any failure while building the cache or client
     * surfaces as an ExceptionInInitializerError on first use of the class.
     */
    private static final OkHttpClient okHttpClient;
    static {
        File cacheDir = Cache.OkHttp.createDirectory();
        okhttp3.Cache cache = new okhttp3.Cache(cacheDir, CACHE_SIZE);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                AdLogger.debug(TAG, message);
            }
        });
        // BASIC prints only request and response lines with sizes and timing, not headers or
        // bodies, so the sign and identity headers never appear in this log.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequestsPerHost(MAX_REQUESTS_PER_HOST);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(API_TIMEOUT_S, TimeUnit.SECONDS)
                .readTimeout(API_TIMEOUT_S, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .dispatcher(dispatcher)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request request = chain.request();
                        String sign = "";
                        // The same millisecond value feeds the hash and the time_stamp header, so
                        // the two always match for a given request.
                        long startTimeStamp = System.currentTimeMillis();

                        RequestBody requestBody = request.body();
                        // A request without a body keeps sign as the empty string.
                        if (requestBody != null) {
                            Buffer buffer = new Buffer();
                            // Writing into a Buffer copies the body for reading; the original
                            // RequestBody is attached again below and written a second time when
                            // the request is sent.
                            requestBody.writeTo(buffer);
                            String requestBodyStr = buffer.readString(UTF8);
                            try {
                                JSONObject jsonObject = new JSONObject(requestBodyStr);
                                String data = null;
                                // A missing data key leaves data null, and the concatenation then
                                // hashes the text null. For example, with cmd_id purse and
                                // biz_type 10008, the hashed input is the timestamp digits
                                // followed by purse10008null.
                                if (jsonObject.has("data")) {
                                    // The casts need data to be a JSON string, which the
                                    // Gson-serialized maps in CommonRemoteProvider provide. cmd_id
                                    // and biz_type likewise need a string and an integer, and a
                                    // ClassCastException is not handled by the JSONException
                                    // catch.
                                    data = (String) jsonObject.get("data");
                                }
                                // Sign over timestamp, command, business type and payload
                                sign = MD5Utils.getMD5(startTimeStamp +
                                        (String)jsonObject.get("cmd_id") +
                                        (int)jsonObject.get("biz_type") +
                                        data
                                );
                            } catch (JSONException e) {
                                // A body that is not a JSON object, or one without cmd_id or
                                // biz_type, ends up here, and the request still goes out with an
                                // empty sign.
                                AdLogger.warn(TAG, "parse request body error", e);
                            }
                        }
                        Log.d("gg","==================BeylaIdHelper.getBeylaId()====="+ "okhttpmanager" +"======"+ LannerexIdHelper.getLannerexId());
                        Request.Builder requestBuilder = request.newBuilder();
                        // An empty user id or token is replaced by the fixed strings userId and
                        // userToken, so both headers are always present.
                        requestBuilder.header("user_id", TextUtils.isEmpty(AccountManager.getUserId()) ? "userId" : AccountManager.getUserId());
                        requestBuilder.header("identity_id", TextUtils.isEmpty(AccountManager.getToken()) ? "userToken" : AccountManager.getToken());
                        requestBuilder.header("app_id", AppDist.getAppId(AppContext.getContext()));
                        requestBuilder.header("app_version_name", Utils.getVersionName(AppContext.getContext(), AppContext.getContext().getPackageName()));
                        requestBuilder.header("app_version_code", String.valueOf(Utils.getVersionCode(AppContext.getContext())));
                        requestBuilder.header("api_version", String.valueOf(1));
                        requestBuilder.header("lannerex_id", LannerexIdHelper.getLannerexId());
                        // gaid and country are URL-encoded and fall back to the empty string on
                        // any error, so a lookup failure does not stop the request.
                        requestBuilder.header("gaid", getEncodeGAid());
                        requestBuilder.header("os_type", "Android");
                        requestBuilder.header("os_version", String.valueOf(Build.VERSION.SDK_INT));
                        requestBuilder.header("country", getEncodeCountryCode(AppContext.getContext()));
                        requestBuilder.header("lang", Locale.getDefault().getLanguage());
                        requestBuilder.header("black_box", ZenbeDexHelper.getBlackBox());
                        requestBuilder.header("sign", sign);
                        requestBuilder.header("time_stamp", String.valueOf(startTimeStamp));
                        requestBuilder.method(request.method(), request.body());

                        return chain.proceed(requestBuilder.build());
                    }
                })
                .addInterceptor(loggingInterceptor)
                .cache(cache);

        okHttpClient = builder.build();
    }

    /**
     * Evicts every entry from the disk cache; cache() is non-null because the builder always sets
     * one. An IOException is logged and swallowed.
     */
    public static void clearAllCache() {
        try {
            okHttpClient.cache().evictAll();
        } catch (IOException e) {
            AdLogger.error(TAG, "", e);
        }
    }

    /**
     * Calls DeviceHelper.getGAID twice. A null or empty id becomes "", which encodes to "", and
     * any exception also yields "".
     */
    public static String getEncodeGAid() {
        try {
            String gaid = TextUtils.isEmpty(DeviceHelper.getGAID(AppContext.getContext())) ? "" : DeviceHelper.getGAID(AppContext.getContext());
            return URLEncoder.encode(gaid, "UTF-8");
        } catch (Exception e) {
            AdLogger.warn(TAG, "encode gaid error", e);
        }
        return "";
    }

    /**
     * A null country code makes URLEncoder.encode throw NullPointerException, which the catch
     * turns into an empty string.
     */
    public static String getEncodeCountryCode(Context context) {
        try {
            String countryCode = CountryCodeHelper.getCountryCode(context);
            String encodeCountryCode = URLEncoder.encode(countryCode, "UTF-8");
            AdLogger.debug(TAG, "encodeCountryCode: "+ encodeCountryCode);
            return encodeCountryCode;
        } catch (Exception e) {
            AdLogger.warn(TAG, "encode error", e);
        }
        return "";
    }

    /**
     * Returns the instance built in the static block, so every caller shares its cache, connection
     * pool and dispatcher limits.
     */
    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Must run before anything reads OkHttpProvider.INSTANCE.getOkHttpClient(), which returns null
     * until then; calling it again injects the same client.
     */
    public static void init() {
        OkHttpProvider.INSTANCE.inject(okHttpClient);
    }
}
