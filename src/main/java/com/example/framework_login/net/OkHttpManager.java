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

import sdk.base.core.AdLogger;
import sdk.base.core.app.AppContext;
import sdk.base.core.app.BeylaIdHelper;
import sdk.base.core.config.AppConfig;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import p.a0;
import p.e0;
import p.g0;
import p.h0;
import p.h_2;
import p.i0;
import p.s_2;

public class OkHttpManager {

    private static final String TAG = "OkHttp";
    private static final int MAX_REQUESTS_PER_HOST = 7;
    private static final int CACHE_SIZE = 20 * 1024 * 1024;
    private static final int API_TIMEOUT_S = 30;
    private static final Charset UTF8 = StandardCharsets.UTF_8;

    private static final e0 okHttpClient;
    static {
        File cacheDir = Cache.OkHttp.createDirectory();
        h_2 cache = new h_2(cacheDir, CACHE_SIZE);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                AdLogger.debug(TAG, message);
            }
        });
        loggingInterceptor.c(HttpLoggingInterceptor.Level.BASIC);
        s_2 dispatcher = new s_2();
        dispatcher.j(MAX_REQUESTS_PER_HOST);
        e0.b builder = new e0.b()
                .d(API_TIMEOUT_S, TimeUnit.SECONDS)
                .o(API_TIMEOUT_S, TimeUnit.SECONDS)
                .p(true)
                .g(dispatcher)
                .a(new a0() {
                    @Override
                    public i0 intercept(a0.a chain) throws IOException {
                        g0 request = chain.request();
                        String sign = "";
                        long startTimeStamp = System.currentTimeMillis();

                        h0 requestBody = request.a();
                        if (requestBody != null) {
                            q.c_2 buffer = new q.c_2();
                            requestBody.j(buffer);
                            String requestBodyStr = buffer.readString(UTF8);
                            try {
                                JSONObject jsonObject = new JSONObject(requestBodyStr);
                                String data = null;
                                if (jsonObject.has("data")) {
                                    data = (String) jsonObject.get("data");
                                }
                                // Sign over timestamp, command, business type and payload
                                sign = MD5Utils.getMD5(startTimeStamp +
                                        (String)jsonObject.get("cmd_id") +
                                        (int)jsonObject.get("biz_type") +
                                        data
                                );
                            } catch (JSONException e) {
                                AdLogger.warn(TAG, "parse request body error", e);
                            }
                        }
                        Log.d("gg","==================BeylaIdHelper.getBeylaId()====="+ "okhttpmanager" +"======"+ BeylaIdHelper.getLannerexId());
                        g0.a requestBuilder = request.h();
                        requestBuilder.f("user_id", TextUtils.isEmpty(AccountManager.getUserId()) ? "userId" : AccountManager.getUserId());
                        requestBuilder.f("identity_id", TextUtils.isEmpty(AccountManager.getToken()) ? "userToken" : AccountManager.getToken());
                        requestBuilder.f("app_id", AppConfig.getAppId(AppContext.getContext()));
                        requestBuilder.f("app_version_name", Utils.getVersionName(AppContext.getContext(), AppContext.getContext().getPackageName()));
                        requestBuilder.f("app_version_code", String.valueOf(Utils.getVersionCode(AppContext.getContext())));
                        requestBuilder.f("api_version", String.valueOf(1));
                        requestBuilder.f("lannerex_id", BeylaIdHelper.getLannerexId());
                        requestBuilder.f("gaid", getEncodeGAid());
                        requestBuilder.f("os_type", "Android");
                        requestBuilder.f("os_version", String.valueOf(Build.VERSION.SDK_INT));
                        requestBuilder.f("country", getEncodeCountryCode(AppContext.getContext()));
                        requestBuilder.f("lang", Locale.getDefault().getLanguage());
                        requestBuilder.f("black_box", ZenbeDexHelper.getBlackBox());
                        requestBuilder.f("sign", sign);
                        requestBuilder.f("time_stamp", String.valueOf(startTimeStamp));
                        requestBuilder.h(request.g(), request.a());

                        return chain.a(requestBuilder.b());
                    }
                })
                .a(loggingInterceptor)
                .c(cache);

        okHttpClient = builder.b();
    }

    public static void clearAllCache() {
        try {
            okHttpClient.d().b();
        } catch (IOException e) {
            AdLogger.error(TAG, "", e);
        }
    }

    public static String getEncodeGAid() {
        try {
            String gaid = TextUtils.isEmpty(DeviceHelper.getGaid(AppContext.getContext())) ? "" : DeviceHelper.getGaid(AppContext.getContext());
            return URLEncoder.encode(gaid, "UTF-8");
        } catch (Exception e) {
            AdLogger.warn(TAG, "encode gaid error", e);
        }
        return "";
    }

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

    public static e0 getOkHttpClient() {
        return okHttpClient;
    }

    public static void init() {
        OkHttpProvider.INSTANCE.inject(okHttpClient);
    }
}
