/*
 * Reads and writes app settings in the "WallPaperSetting" preference store, with one key for each
 * getter and setter pair. Each call opens its own PreferenceStore, and each getter supplies the
 * value used when its key has never been written. PermissionHelper clears the first-start flag
 * through setFirstStart.
 */
package app.util;

import lib.util.PreferenceStore;
import app.common.AppContext;

public class WallPaperSettings {
    private static final String PREF_NAME = "WallPaperSetting";
    private static final String KEY_FIRST_START = "is_first_start";
    private static final String KEY_IS_SHOW_SCROLL_GUIDE = "set_is_show_scroll_guide";
    private static final String KEY_LAST_UPDATE_CODE = "last_update_code";
    private static final String KEY_LAST_UPDATE_FREQUENCY = "last_update_frequency";
    private static final String KEY_LAST_UPDATE_TIME = "last_update_time";
    private static final String KEY_LAST_UPDATE_VERSION_CODE = "last_update_version_code";
    private static final String KEY_LIVE_VIDEO_PATH = "set_live_video_path";

    /**
     * Defaults to true, so a fresh install reads as a first start until setFirstStart(false) is
     * called.
     */
    public static boolean isFirstStart() {
        return new PreferenceStore(AppContext.getContext(), PREF_NAME).getBoolean(KEY_FIRST_START, true);
    }

    public static boolean isShowScrollGuide() {
        return new PreferenceStore(AppContext.getContext(), PREF_NAME).getBoolean(KEY_IS_SHOW_SCROLL_GUIDE, false);
    }

    public static long getLastUpdateCode() {
        // Stored as an int by setLastUpdateCode and widened to long on return; 0 when unset.
        return new PreferenceStore(AppContext.getContext(), PREF_NAME).getInt(KEY_LAST_UPDATE_CODE, 0);
    }

    public static int getLastUpdateFrequency() {
        // Unlike the other numeric keys, the default here is 2 rather than 0.
        return new PreferenceStore(AppContext.getContext(), PREF_NAME).getInt(KEY_LAST_UPDATE_FREQUENCY, 2);
    }

    public static long getLastUpdateTime() {
        return new PreferenceStore(AppContext.getContext(), PREF_NAME).getLong(KEY_LAST_UPDATE_TIME, 0L);
    }

    public static int getLastUpdateVersionCode() {
        return new PreferenceStore(AppContext.getContext(), PREF_NAME).getInt(KEY_LAST_UPDATE_VERSION_CODE, 0);
    }

    public static String getLiveVideoPath() {
        // Empty string when no path has been saved.
        return new PreferenceStore(AppContext.getContext(), PREF_NAME).getString(KEY_LIVE_VIDEO_PATH, "");
    }

    public static void setFirstStart(boolean firstStart) {
        PreferenceStore ps = new PreferenceStore(AppContext.getContext(), PREF_NAME);
        ps.putBoolean(KEY_FIRST_START, firstStart);
    }

    public static void setShowScrollGuide(boolean isShowScrollGuide) {
        PreferenceStore ps = new PreferenceStore(AppContext.getContext(), PREF_NAME);
        ps.putBoolean(KEY_IS_SHOW_SCROLL_GUIDE, isShowScrollGuide);
    }

    /**
     * Takes an int to match the int read in getLastUpdateCode.
     */
    public static void setLastUpdateCode(int code) {
        PreferenceStore ps = new PreferenceStore(AppContext.getContext(), PREF_NAME);
        ps.putInt(KEY_LAST_UPDATE_CODE, code);
    }

    public static void setLastUpdateFrequency(int value) {
        PreferenceStore ps = new PreferenceStore(AppContext.getContext(), PREF_NAME);
        ps.putInt(KEY_LAST_UPDATE_FREQUENCY, value);
    }

    /**
     * Written as a long, matching getLastUpdateTime's 0L default.
     */
    public static void setLastUpdateTime(long timestamps) {
        PreferenceStore ps = new PreferenceStore(AppContext.getContext(), PREF_NAME);
        ps.putLong(KEY_LAST_UPDATE_TIME, timestamps);
    }

    public static void setLastUpdateVersionCode(int versionCode) {
        PreferenceStore ps = new PreferenceStore(AppContext.getContext(), PREF_NAME);
        ps.putInt(KEY_LAST_UPDATE_VERSION_CODE, versionCode);
    }

    public static void setLiveVideoPath(String path) {
        PreferenceStore ps = new PreferenceStore(AppContext.getContext(), PREF_NAME);
        // Overwrites any earlier path stored under the same key.
        ps.putString(KEY_LIVE_VIDEO_PATH, path);
    }
}
