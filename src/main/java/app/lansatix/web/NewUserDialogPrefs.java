/*
 * Reads and writes how many times the new-user dialog has been shown, kept as one integer under a
 * single preference key that defaults to 0. Each call opens its own PreferenceStore on the app
 * context.
 */
package app.lansatix.web;

import app.common.AppContext;
import lib.util.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

public class NewUserDialogPrefs {

    private static Map<String, Integer> mIntegerMap = new HashMap<>();
    private static Map<String, Long> mLongMap = new HashMap<>();
    private static Map<String, String> mStringMap = new HashMap<>();

    public static int getShowNewUserDialogCount() {

        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getInt("key_has_show_new_user_dialog_count", 0);
    }

    public static void setShowNewUserDialogCount(int count) {

        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putInt("key_has_show_new_user_dialog_count", count);
    }
}
