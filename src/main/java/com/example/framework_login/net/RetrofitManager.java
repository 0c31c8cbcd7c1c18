package com.example.framework_login.net;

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
                    .baseUrl(baseUrl)
                    .build();
        }
        return retrofit;
    }

    /**
     * Takes effect only before the first getRetrofit call; the cached instance keeps the base URL
     * it was built with.
     */
    public static void init(String baseurl) {
        baseUrl = baseurl;
    }
}
