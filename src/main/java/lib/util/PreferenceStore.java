/*
 * Keeps every value in one SharedPreferences file as text. Put methods turn the value into a
 * string and write it through putString. Get methods fetch text through read and parse it, falling
 * back to the caller's default when the key is missing or the text does not parse. Writes use
 * apply unless the caller asks for commit.
 */
package lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基于 SharedPreferences 的键值存储。
 * 所有值都以字符串保存、读取时再解析，因此同一个键可以用任意类型的 get/put 读写
 * （例如先 putBoolean 再用 getString 判断是否已保存）。
 */
public class PreferenceStore {

    /** 未指定名称时使用的存储文件名。 */
    private static final String DEFAULT_NAME = "Settings";

    /**
     * Opened in MODE_PRIVATE by file name; two stores with the same name share the same data.
     */
    private final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        this(context, DEFAULT_NAME);
    }

    public PreferenceStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // ---- read ----

    /**
     * 返回保存的字符串；没有时返回 null。
     */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        String value = read(key);
        return value == null ? defaultValue : value;
    }

    /** 没有或无法解析时返回 0。 */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        String value = read(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            // Trimmed first, so " 42 " gives 42, while "4.2" or a number beyond int range gives
            // the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** 没有或无法解析时返回 0。 */
    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        String value = read(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            // A value such as 9999999999 parses here, although getInt returns its default for it.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** 没有或不是 "true"/"false" 时返回 false。 */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = read(key);
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        // Compared after trimming and ignoring case, so "TRUE" and " false " count, while "1" or
        // "yes" gives the default.
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }

    public boolean contains(String key) {
        // True for a key of any stored type, even one the getters cannot parse.
        return prefs.contains(key);
    }

    // ---- write ----

    public void putString(String key, String value) {
        putString(key, value, true);
    }

    /**
     * @param async true 时异步写盘（apply），false 时同步写盘（commit）后返回
     */
    public void putString(String key, String value, boolean async) {
        SharedPreferences.Editor editor = prefs.edit();
        // A null value removes the key, so later reads return their defaults and contains gives
        // false.
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        if (async) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public void putInt(String key, int value) {
        // putInt and putLong always write asynchronously, since they go through the two-argument
        // putString.
        putString(key, String.valueOf(value));
    }

    public void putLong(String key, long value) {
        putString(key, String.valueOf(value));
    }

    public void putBoolean(String key, boolean value) {
        putBoolean(key, value, true);
    }

    /**
     * @param async true 时异步写盘（apply），false 时同步写盘（commit）后返回
     */
    public void putBoolean(String key, boolean value, boolean async) {
        putString(key, String.valueOf(value), async);
    }

    /**
     * 清空本存储文件中的全部键。
     */
    public void clear() {
        // Applied asynchronously, but the in-memory SharedPreferences is cleared at once, so reads
        // through this store see the wipe immediately.
        prefs.edit().clear().apply();
    }

    /**
     * 以字符串读出键值；文件中若有其他方式写入的非字符串值，转成字符串返回。
     */
    private String read(String key) {
        try {
            // getString throws ClassCastException when another writer stored a non-string, such as
            // with SharedPreferences.putInt. The raw value is then turned into text, so an int 5
            // reads as "5" and still parses.
            return prefs.getString(key, null);
        } catch (ClassCastException e) {
            Object value = prefs.getAll().get(key);
            return value == null ? null : String.valueOf(value);
        }
    }
}
