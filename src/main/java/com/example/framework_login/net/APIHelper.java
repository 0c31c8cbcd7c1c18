/*
 * Hands out Retrofit service proxies, building each at most once per base URL and interface, and
 * caches both the proxies and the per-URL Retrofit instances in static maps.
 */
package com.example.framework_login.net;

import androidx.annotation.NonNull;

import java.util.HashMap;

import retrofit2.Retrofit;

public class APIHelper {

    private static HashMap<String, Object> serviceCache = new HashMap<>();
    private static HashMap<String, Retrofit> retrofitCache = new HashMap<>();

    public static <T> T getService(@NonNull Class<T> serviceClass) {
        return getService(RetrofitManager.getBaseUrl(), serviceClass);
    }

    public static <T> T getService(@NonNull String url, @NonNull Class<T> serviceClass) {
        T service;
        // The key concatenates URL and simple class name, so the same interface gets a separate
        // proxy for each URL.
        String cacheKey = url + serviceClass.getSimpleName();
        service = (T) serviceCache.get(cacheKey);
        Retrofit retrofit = retrofitCache.get(url);
        if (null == retrofit) {
            if (url.equals(RetrofitManager.getBaseUrl())) {
                retrofit = RetrofitManager.getRetrofit();
            } else {
                // Other hosts copy the shared Retrofit's configuration through newBuilder,
                // changing only the base URL.
                retrofit = RetrofitManager.getRetrofit().newBuilder().baseUrl(url).build();
            }
            retrofitCache.put(url, retrofit);
        }
        if (null == service) {
            service = retrofit.create(serviceClass);
            serviceCache.put(cacheKey, service);
        }
        return service;
    }
}
