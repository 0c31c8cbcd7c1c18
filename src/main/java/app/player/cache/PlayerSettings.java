/*
 * Reads and writes player preferences through a new PrefHelper built on each call. The killed play
 * result and the user-selected resolution go to the SETTING_PROFILE store, while shuffle and last
 * play mode go to the PrefHelper built from the context alone.
 */
package app.player.cache;

import app.common.AppContext;

public class PlayerSettings extends PrefHelper {
    public static final String KEY_IS_SHUFFLE = "key_is_shuffle";
    public static final String KEY_PLAY_RESULT_KILLED = "key_play_result_killed";
    public static final String KEY_USER_SELECT_RESOLUTION = "user_select_resolution";
    public static final String SETTING_PROFILE = "VideoPlayerSettings";

    /**
     * Returns an empty string when no result has been saved.
     */
    public static String getPlayResultKilled() {
        return new PrefHelper(AppContext.getContext(), SETTING_PROFILE).getString(KEY_PLAY_RESULT_KILLED, "");
    }

    public static void setPlayResultKilled(String result) {
        new PrefHelper(AppContext.getContext(), SETTING_PROFILE).putString(KEY_PLAY_RESULT_KILLED, result);
    }

    public static void setShuffle(boolean shuffle) {
        new PrefHelper(AppContext.getContext()).putBoolean(KEY_IS_SHUFFLE, shuffle);
    }

    public static boolean isShuffle() {
        return new PrefHelper(AppContext.getContext()).getBoolean(KEY_IS_SHUFFLE, false);
    }

    public static void setLastPlayMode(int i) {
        // The key is an inline literal, so setLastPlayMode and getLastPlayMode must keep the same
        // string.
        new PrefHelper(AppContext.getContext()).putInt("last_play_mode", i);
    }

    /**
     * The argument is the fallback returned when no mode has been saved.
     */
    public static int getLastPlayMode(int i) {
        return new PrefHelper(AppContext.getContext()).getInt("last_play_mode", i);
    }

    /**
     * Returns the argument when no resolution has been stored under this key.
     */
    public static int getUserSelectResolution(int i) {
        return new PrefHelper(AppContext.getContext(), SETTING_PROFILE).getInt(KEY_USER_SELECT_RESOLUTION, i);
    }

    /**
     * Passes null to the superclass; every accessor here is static, so no instance is needed.
     */
    protected PlayerSettings() {
        super(null);
    }
}
