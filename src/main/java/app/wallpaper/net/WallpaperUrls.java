/*
 * Holds the wallpaper endpoint URLs, each built once at class load by appending a path to the API
 * base URL from HostConfig, and exposes them through getters on a singleton. A search URL is
 * assembled on demand from HostConfig's inspire URL with appname, country and lang query
 * parameters.
 */
package app.wallpaper.net;

import androidx.annotation.NonNull;

import app.host.HostConfig;

public final class WallpaperUrls {
    public static final WallpaperUrls INSTANCE = new WallpaperUrls();

    // 基础地址
    public static String baseUrl = HostConfig.getApiBaseUrl();

    // Wallpaper APIs
    public static  String labelListUrl = baseUrl + "wallpaper/label/list";
    public static String listUrl = baseUrl + "wallpaper/list";
    public static  String recommendUrl = baseUrl + "wallpaper/recommend";
    private static String serviceUrl = baseUrl + "gateway/api";
    public static String randomUrl = baseUrl + "wallpaper/random";
    public static String gameUrl = baseUrl + "wallpaper/game";
    public static String downloadUrl = baseUrl + "wallpaper/download";
    private static String advertUrl = baseUrl + "wallpaper/getAdvert";
    private static String advertPushUrl = baseUrl + "wallpaper/getAdvertFeed";


    /**
     * Uses the default appname "lansatix_new".
     */
    public static String buildSearchUrl(@NonNull String country, @NonNull String language) {
        return INSTANCE.buildSearchUrl(country, language, "lansatix_new");
    }

    /**
     * Joins the values as given, without encoding. For example, appname "a", country "US" and
     * language "en" give "?appname=a&country=US&lang=en" after the inspire URL.
     */
    public final String buildSearchUrl(@NonNull String country, @NonNull String language, @NonNull String appname) {
        return HostConfig.getInspireUrl() + "?appname=" + appname + "&country=" + country + "&lang=" + language;
    }

    @NonNull
    public final String getDownloadUrl() {
        return downloadUrl;
    }

    @NonNull
    public final String getGameUrl() {
        return gameUrl;
    }

    @NonNull
    public final String getListUrl() {
        return listUrl;
    }

    @NonNull
    public final String getRandomUrl() {
        return randomUrl;
    }

    @NonNull
    public final String getRecommendUrl() {
        return recommendUrl;
    }

    @NonNull
    public final String getLabelListUrl() {
        return labelListUrl;
    }
}
