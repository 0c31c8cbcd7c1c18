/*
 * Reads and writes user settings as key-value pairs in PreferenceStore, through one static getter
 * and setter per key. Every method builds a new PreferenceStore on AppContext.getContext(), so
 * this class holds no state, and the app context must be available before any call. A getter
 * returns its hard-coded default until the matching setter has stored a value. Boolean keys
 * default to false except quick search and auto quick money, every int key defaults to 1, and the
 * one string key passes no default.
 */
package com.example.framework_login.settings;

import lib.util.PreferenceStore;
import app.common.AppContext;

/**
 * 应用设置工具类
 */
public class SettingsHelper {

    /**
     * These strings are the names under which values persist. Renaming one leaves earlier values
     * unreachable, and the getter then falls back to its default. Each key must stay distinct, or
     * two settings would overwrite each other.
     */
    private static final String SHOW_HIDDEN_FILES = "show_hidden_files";
    private static final String VIDEO_AUTO_PLAY = "video_auto_play";
    private static final String WIFI_MAX_THREAD_COUNT = "wifi_max_thread_count";
    private static final String MOBILE_MAX_THREAD_COUNT = "mobile_max_thread_count";
    /**
     * The stored key is the string value, not the constant's name: restricted mode lives under
     * restricted_mode and the daily push setting under daily_push.
     */
    private static final String CONTENT_SETTING_RESTRICTED_MODE = "restricted_mode";
    private static final String NOTIFICATION_AFTER_DOWNLOAD = "notification_after_download";
    private static final String DELETE_APK_AFTER_DOWNLOAD = "delete_apk_after_download";
    private static final String SHOW_QUICK_SEARCH = "show_quick_search";
    private static final String AUTO_QUICK_MONEY = "auto_quick_money";
    private static final String SUBTITLE_LANGUAGE = "subtitle_language";
    private static final String AUTO_DOWNLOAD_TYPE = "auto_download_type";
    private static final String MAX_DOWNLOAD_TASK = "max_download_task";
    private static final String PUSH_SETTING_DAILY = "daily_push";
    private static final String SMART_MUXER = "smart_muxer";
    private static final String BLACK_BOX = "black_box";
    private static final String DOWNLOAD_ONLY_WIFI = "download_only_wifi";
    private static final String CHECK_DOWNLOAD_URL = "check_download_url";
    private static final String MUSIC_QUALITY = "music_quality";
    private static final String VIDEO_QUALITY = "video_quality";
    private static final String VIDEO_PLAYER = "video_player";

    /**
     * Reads false until setDeleteApkAfterDownload(true) has stored a value.
     */
    public static boolean getDeleteApkAfterDownload() {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getBoolean(DELETE_APK_AFTER_DOWNLOAD, false);
    }

    /**
     * Nothing is cached in this class, so the next getter call reads whatever PreferenceStore now
     * holds for this key.
     */
    public static void setDeleteApkAfterDownload(boolean delete) {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putBoolean(DELETE_APK_AFTER_DOWNLOAD, delete);
    }

    public static boolean getNotificationAfterDownload() {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getBoolean(NOTIFICATION_AFTER_DOWNLOAD, false);
    }

    public static void setNotificationAfterDownload(boolean show) {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putBoolean(NOTIFICATION_AFTER_DOWNLOAD, show);
    }

    /**
     * Restricted mode reads as off until it is set explicitly.
     */
    public static boolean getContentRestrictedMode() {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getBoolean(CONTENT_SETTING_RESTRICTED_MODE, false);
    }

    public static void setContentRestrictedMode(boolean flag) {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putBoolean(CONTENT_SETTING_RESTRICTED_MODE, flag);
    }

    /**
     * Reads 1 when unset. The setter stores any int, including zero or negative values, because no
     * range check is made here.
     */
    public static int getWifiMaxThreadCount() {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getInt(WIFI_MAX_THREAD_COUNT, 1);
    }

    public static void setWifiMaxThreadCount(int threads) {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putInt(WIFI_MAX_THREAD_COUNT, threads);
    }

    /**
     * Uses the same scheme as the Wi-Fi count but under its own key, so the two limits are stored
     * and defaulted independently.
     */
    public static int getMobileMaxThreadCount() {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getInt(MOBILE_MAX_THREAD_COUNT, 1);
    }

    public static void setMobileMaxThreadCount(int threads) {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putInt(MOBILE_MAX_THREAD_COUNT, threads);
    }

    public static boolean getShowHiddenFiles() {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getBoolean(SHOW_HIDDEN_FILES, false);
    }

    public static void setShowHiddenFiles(boolean show) {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putBoolean(SHOW_HIDDEN_FILES, show);
    }

    /**
     * One of two boolean settings that default to true, so an unset key reads as enabled.
     */
    public static boolean getShowQuickSearch() {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getBoolean(SHOW_QUICK_SEARCH, true);
    }

    public static void setShowQuickSearch(boolean show) {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putBoolean(SHOW_QUICK_SEARCH, show);
    }

    /**
     * Backed by the auto_quick_money key. Like quick search, it reads true until false is stored.
     */
    public static boolean isAutoMakeMoney() {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getBoolean(AUTO_QUICK_MONEY, true);
    }

    public static void setAutoMakeMoney(boolean auto) {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putBoolean(AUTO_QUICK_MONEY, auto);
    }

    /**
     * Returns an int code, 1 when unset. What each code means is up to the caller, since the
     * setter stores any value it is given.
     */
    public static int getSubtitleLanguage() {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getInt(SUBTITLE_LANGUAGE, 1);
    }

    public static void setSubtitleLanguage(int language) {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putInt(SUBTITLE_LANGUAGE, language);
    }

    /**
     * Same pattern as the subtitle code: 1 when unset, and no check on what the setter writes.
     */
    public static int getAutoDownloadType() {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getInt(AUTO_DOWNLOAD_TYPE, 1);
    }

    public static void setAutoDownloadType(int type) {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putInt(AUTO_DOWNLOAD_TYPE, type);
    }

    /**
     * Reads 1 when unset. The setter stores any int without bounds, so a caller that uses this as
     * a task limit must handle values below 1 itself.
     */
    public static int getMaxDownloadTask() {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getInt(MAX_DOWNLOAD_TASK, 1);
    }

    public static void setMaxDownloadTask(int task) {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putInt(MAX_DOWNLOAD_TASK, task);
    }

    /**
     * Reads the daily_push key, which is false until it is enabled.
     */
    public static boolean getPushSettingDaily() {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getBoolean(PUSH_SETTING_DAILY, false);
    }

    public static void setPushSettingDaily(boolean push) {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putBoolean(PUSH_SETTING_DAILY, push);
    }

    /**
     * Video auto-play reads as off by default.
     */
    public static boolean getVideoAutoPlay() {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getBoolean(VIDEO_AUTO_PLAY, false);
    }

    public static void setVideoAutoPlay(boolean autoPlay) {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putBoolean(VIDEO_AUTO_PLAY, autoPlay);
    }

    /**
     * The smart_muxer flag has its own key, so it is independent of video auto-play, even though
     * the setter's parameter is named autoPlay.
     */
    public static boolean getSmartMuxer() {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getBoolean(SMART_MUXER, false);
    }

    public static void setSmartMuxer(boolean autoPlay) {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putBoolean(SMART_MUXER, autoPlay);
    }

    /**
     * Stored as a plain string under black_box, with no checks on its content.
     */
    public static void setBlackBox(String str) {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putString(BLACK_BOX, str);
    }

    /**
     * Unlike every other getter here, this one passes no default, so an unset key yields whatever
     * PreferenceStore.getString returns on its own.
     */
    public static String getBlackBox() {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getString(BLACK_BOX);
    }

    /**
     * The Wi-Fi-only download flag reads false when unset.
     */
    public static boolean getDownloadOnlyWifi() {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getBoolean(DOWNLOAD_ONLY_WIFI, false);
    }

    public static void setDownloadOnlyWifi(boolean autoPlay) {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putBoolean(DOWNLOAD_ONLY_WIFI, autoPlay);
    }

    /**
     * The download-URL check flag reads false when unset.
     */
    public static boolean getCheckDownloadUrl() {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getBoolean(CHECK_DOWNLOAD_URL, false);
    }

    public static void setCheckDownloadUrl(boolean autoPlay) {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putBoolean(CHECK_DOWNLOAD_URL, autoPlay);
    }

    /**
     * Music quality is an int code, 1 when unset. The setter writes any int unchecked.
     */
    public static int getMusicQuality() {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getInt(MUSIC_QUALITY, 1);
    }

    public static void setMusicQuality(int musicQuality) {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putInt(MUSIC_QUALITY, musicQuality);
    }

    /**
     * Video quality has its own key, separate from music quality, and also reads 1 when unset.
     */
    public static int getVideoQuality() {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getInt(VIDEO_QUALITY, 1);
    }

    public static void setVideoQuality(int videoQuality) {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putInt(VIDEO_QUALITY, videoQuality);
    }

    /**
     * The player choice is an int code, 1 when unset. Whatever int the setter stores is returned
     * as-is.
     */
    public static int getVideoPlayer() {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getInt(VIDEO_PLAYER, 1);
    }

    public static void setVideoPlayer(int videoPlayer) {
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putInt(VIDEO_PLAYER, videoPlayer);
    }
}
