/*
 * Wraps Firebase Remote Config behind static typed getters that share one cached instance from
 * getRemoteConfig. fetchRemoteConfig records the version name, applies the fetch settings and XML
 * defaults, then fetches and activates. Each getter reads the active remote value and copies it
 * into the "wallivecloudsp" store when that key reads back empty there. On builds whose version
 * name contains "_test", it returns the stored value instead of the remote one.
 */
package app.config2;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.telvolor.common.R;
import com.talnero.core.utils.Utils;

import lib.util.PreferenceStore;
import app.common.AppContext;

public class RemoteConfigController {

    /**
     * Null until fetchRemoteConfig runs, and while it is null every getter returns the remote
     * value.
     */
    public static String versionName;

    public static void fetchRemoteConfig() {
        versionName = Utils.getVersionName(AppContext.getContext(), AppContext.getContext().getPackageName());
        Log.d("RemoteConfigController", "--------versionName-----" + versionName);
        // Fetches made within 3600 s (one hour) of the last successful one are answered from the
        // cached values.
        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build();
        getRemoteConfig().setConfigSettingsAsync(firebaseRemoteConfigSettings);
        getRemoteConfig().setDefaultsAsync(R.xml.remote_config_defaults);
        // Defaults are set before fetching, so keys the server lacks still answer; a failed fetch
        // gets one retry, and that retry has no failure listener of its own.
        getRemoteConfig().fetchAndActivate()
                .addOnFailureListener(command -> getRemoteConfig().fetchAndActivate());
    }

    public static boolean getBoolean(String key) {
        boolean fireBooleanValue = getRemoteConfig().getBoolean(key);
        Log.d("RemoteConfigController", "--------fireBooleanValue-----" + fireBooleanValue + "---key--" + key);
        // Writes only when getString(key) on the store comes back empty, so once an entry reads
        // non-empty, later remote changes are not copied into it.
        if (TextUtils.isEmpty(new PreferenceStore(AppContext.getContext(), "wallivecloudsp").getString(key))) {
            new PreferenceStore(AppContext.getContext(), "wallivecloudsp").putBoolean(key, fireBooleanValue);
        }
        // test builds read the locally stored value instead of the remote one
        if (!TextUtils.isEmpty(versionName) && versionName.contains("_test")) {
            return new PreferenceStore(AppContext.getContext(), "wallivecloudsp").getBoolean(key);
        }
        return fireBooleanValue;
    }


    public static int getInt(String key) {
        // The cast keeps only the low 32 bits, e.g. 4294967297 becomes 1.
        int fireIntValue = (int) getRemoteConfig().getLong(key);
        Log.d("RemoteConfigController", "--------fireIntValue-----" + fireIntValue + "---key--" + key);
        if (TextUtils.isEmpty(new PreferenceStore(AppContext.getContext(), "wallivecloudsp").getString(key))) {
            new PreferenceStore(AppContext.getContext(), "wallivecloudsp").putInt(key, fireIntValue);
        }
        // Same test-build switch as getBoolean: a versionName containing "_test" returns the
        // stored value.
        if (!TextUtils.isEmpty(versionName) && versionName.contains("_test")) {
            return new PreferenceStore(AppContext.getContext(), "wallivecloudsp").getInt(key);
        }
        return fireIntValue;
    }

    public static Long getLong(String key) {
        long fireLongValue = getRemoteConfig().getLong(key);
        if (TextUtils.isEmpty(new PreferenceStore(AppContext.getContext(), "wallivecloudsp").getString(key))) {
            new PreferenceStore(AppContext.getContext(), "wallivecloudsp").putLong(key, fireLongValue);
        }

        Log.d("RemoteConfigController", "--------fireLongValue-----" + fireLongValue + "---key--" + key);
        if (!TextUtils.isEmpty(versionName) && versionName.contains("_test")) {
            return new PreferenceStore(AppContext.getContext(), "wallivecloudsp").getLong(key);
        }
        return fireLongValue;
    }

    public static String getString(String key) {
        String fireStringValue = getRemoteConfig().getString(key);
        Log.d("RemoteConfigController", "--------fireStringValue-----" + fireStringValue + "---key--" + key);
        if (TextUtils.isEmpty(new PreferenceStore(AppContext.getContext(), "wallivecloudsp").getString(key))) {
            new PreferenceStore(AppContext.getContext(), "wallivecloudsp").putString(key, fireStringValue);
        }
        if (!TextUtils.isEmpty(versionName) && versionName.contains("_test")) {
            return new PreferenceStore(AppContext.getContext(), "wallivecloudsp").getString(key);
        }
        return fireStringValue;
    }


    public static FirebaseRemoteConfig remoteConfig;

    /**
     * The first call stores FirebaseRemoteConfig.getInstance() in the public field; later calls
     * return that field, including any value assigned to it elsewhere.
     */
    public static FirebaseRemoteConfig getRemoteConfig() {
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
        }
        return remoteConfig;
    }


}
