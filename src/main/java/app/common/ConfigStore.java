/*
 * Gives static typed access to the "cloud_config" preference file. Every call opens a new
 * PreferenceStore through open, so nothing is cached in this class. When no context can be found,
 * reads return the caller's default and writes are dropped.
 */
package app.common;

import android.content.Context;

import lib.util.PreferenceStore;

/**
 * 云端配置的本地存储（SharedPreferences 文件 "cloud_config"）。
 * 云配置同步（ads.loader.CloudConfigManager / CloudConfigRequest）把服务端下发的键值以字符串写入这里，
 * 各模块按键读取并解析成需要的类型；没有保存的键返回调用方给的默认值。
 */
public final class ConfigStore {

    /** 存储文件名。 */
    private static final String STORE_NAME = "cloud_config";

    /**
     * Only static access is possible.
     */
    private ConfigStore() {
    }

    /**
     * 没有保存时返回空串（不是 null）。
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        PreferenceStore store = open(context);
        // A null store means no context was available, so the default comes back without touching
        // storage. The typed getters below follow the same rule.
        return store == null ? defaultValue : store.getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        PreferenceStore store = open(context);
        return store == null ? defaultValue : store.getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        PreferenceStore store = open(context);
        return store == null ? defaultValue : store.getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        PreferenceStore store = open(context);
        return store == null ? defaultValue : store.getLong(key, defaultValue);
    }

    /**
     * 保存字符串；value 为 null 时删除该键。
     */
    public static void putString(Context context, String key, String value) {
        PreferenceStore store = open(context);
        // Without any context the write is silently skipped; the caller gets no error.
        if (store != null) {
            store.putString(key, value);
        }
    }

    /**
     * context 为 null 时改用 AppContext 的 Context；两者都没有时返回 null，读取得到默认值。
     */
    private static PreferenceStore open(Context context) {
        Context ctx = context != null ? context : AppContext.getContext();
        return ctx == null ? null : new PreferenceStore(ctx, STORE_NAME);
    }
}
