package com.example.framework_login.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import app.host.HostConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 统一 Retrofit + OkHttp 封装
 */
public class RetrofitManager {

    /**
     * Read from HostConfig once when the class loads; init replaces it afterwards.
     */
    private static String baseUrl = HostConfig.getApiHost();

    private static Retrofit retrofit;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            // The shared client is created first when none exists, so the builder below never gets
            // it before setup.
            if (OkHttpProvider.INSTANCE.getOkHttpClient() == null) {
                OkHttpManager.init();
            }
            retrofit = new Retrofit.Builder()
                    .client(OkHttpProvider.INSTANCE.getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    // Callbacks (APICallback) run on the main thread, as Retrofit does on Android
                    // by itself; this keeps it so where the app runs on a plain JVM.
                    .callbackExecutor(command -> MAIN_HANDLER.post(command))
                    .baseUrl(baseUrl)
                    .build();
        }
        return retrofit;
    }

    /**
     * Sets the base URL. A cached Retrofit built on another base URL is dropped, so the next
     * getRetrofit builds one on this URL.
     */
    public static void init(String baseurl) {
        if (retrofit != null && !retrofit.baseUrl().toString().equals(baseurl)
                && !retrofit.baseUrl().toString().equals(baseurl + "/")) {
            retrofit = null;
        }
        baseUrl = baseurl;
    }
}
