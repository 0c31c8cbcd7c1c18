/*
 * Wraps calls to ConfigBundle providers in ConfigValue records that hold a result, a success flag,
 * a type code and an error message, so a failing provider becomes data instead of an exception.
 * read runs a provider once, split reads one provider whose value holds several parts, and nested
 * follows a part that is itself a provider. The to* methods and reversed build a new record
 * through status and set a new type code. Type codes are 1 boolean, 3 int, 4 long and 2 for
 * everything else.
 */
package cn.zenbedex.android.device.config;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import cn.zenbedex.android.collect.util.StringUtils;
import cn.zenbedex.android.device.info.bundle.ConfigBundle;
import cn.zenbedex.android.shell.common.JsonKeys;

/**
 * Reads providers into {@link ConfigValue}s for the profile beans' loaders.
 */
public final class ConfigValues {

    private ConfigValues() {
    }

    /**
     * Runs the provider once. code: 1 boolean, 3 int, 4 long, 2 anything else. A failing provider
     * gives success false and the error description in message.
     */
    public static ConfigValue read(ConfigBundle source) {
        // On failure, result and code keep whatever a new ConfigValue holds; only success and
        // message are set.
        ConfigValue value = new ConfigValue();
        try {
            value.result = source.get();
            value.success = true;
            value.code = typeOf(value.result);
        } catch (Throwable e) {
            value.success = false;
            value.message = JsonKeys.describe(e).toString();
        }
        return value;
    }

    /**
     * Splits the provider's value (an array, a List or a JSONArray) into count parts keyed 0 to
     * count-1. Every key is present; when the value has another shape or length, or the provider
     * fails, all parts stay not successful with code 2.
     */
    public static Map<Integer, ConfigValue> split(ConfigBundle source, int count) {
        // Parts are created before the provider runs so that every key from 0 to count-1 exists on
        // every return path; a count of 0 or less gives an empty map.
        Map<Integer, ConfigValue> parts = new HashMap<>();
        for (int i = 0; i < count; i++) {
            ConfigValue part = new ConfigValue();
            part.code = 2;
            parts.put(i, part);
        }
        ConfigValue whole = read(source);
        // A failing provider leaves every part unsuccessful with code 2 and copies its error
        // message into each part.
        if (!whole.success) {
            for (ConfigValue part : parts.values()) {
                part.message = whole.message;
            }
            return parts;
        }
        Object value = whole.result;
        try {
            // Each shape is filled only when its length equals count exactly. For example, count 3
            // with a 2-element List leaves all three parts unsuccessful with code 2 and no
            // message.
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                if (array.length() == count) {
                    for (int i = 0; i < count; i++) {
                        fill(parts.get(i), array.opt(i));
                    }
                }
            } else if (value instanceof List) {
                List list = (List) value;
                if (list.size() == count) {
                    for (int i = 0; i < count; i++) {
                        fill(parts.get(i), list.get(i));
                    }
                }
            } else if (value != null && value.getClass().isArray() && Array.getLength(value) == count) {
                for (int i = 0; i < count; i++) {
                    fill(parts.get(i), Array.get(value, i));
                }
            }
        } catch (Throwable e) {
            for (ConfigValue part : parts.values()) {
                part.success = false;
                part.message = JsonKeys.describe(e).toString();
            }
        }
        return parts;
    }

    /**
     * A part that holds a provider of its own is read in turn; any other value is returned as it
     * is.
     */
    public static ConfigValue nested(ConfigValue value) {
        // Only a successful part whose result is a ConfigBundle is read again; a null, failed or
        // plain value comes back as the same object.
        if (value != null && value.success && value.result instanceof ConfigBundle) {
            return read((ConfigBundle) value.result);
        }
        return value;
    }

    /**
     * Copy with the result parsed as int (type 3); unparsable or missing text gives -1.
     */
    public static ConfigValue toInt(ConfigValue value) {
        ConfigValue copy = status(value, 3);
        try {
            // Text is trimmed first, so " 42 " gives 42. A null result becomes "null", which fails
            // to parse and gives -1. A null value also gives -1, because value.result throws
            // inside the try.
            copy.result = Integer.parseInt(String.valueOf(value.result).trim());
        } catch (Throwable e) {
            copy.result = -1;
        }
        return copy;
    }

    /**
     * Copy with the result parsed as long (type 4); unparsable or missing text gives -1L.
     */
    public static ConfigValue toLong(ConfigValue value) {
        ConfigValue copy = status(value, 4);
        try {
            // Same rules as toInt: "1700000000000" gives that long, while "abc" or a null result
            // gives -1L.
            copy.result = Long.parseLong(String.valueOf(value.result).trim());
        } catch (Throwable e) {
            copy.result = -1L;
        }
        return copy;
    }

    /**
     * Copy with the result as text (type 2); a null result stays null.
     */
    public static ConfigValue toText(ConfigValue value) {
        // A null input yields a fresh ConfigValue with code 2 and a null result.
        ConfigValue copy = status(value, 2);
        if (value != null && value.result != null) {
            copy.result = String.valueOf(value.result);
        }
        return copy;
    }

    /**
     * Copy with the text of the result reversed, undoing the reversal it was stored with.
     */
    public static ConfigValue reversed(ConfigValue value) {
        ConfigValue copy = toText(value);
        // The text is converted first, so a stored "cba" reads back as "abc".
        copy.result = StringUtils.reverse((String) copy.result);
        return copy;
    }

    /**
     * Shared start of every conversion: a null input becomes a new ConfigValue, otherwise the
     * copyFields result of the input; the type code is then overwritten.
     */
    private static ConfigValue status(ConfigValue value, int code) {
        ConfigValue copy = value == null ? new ConfigValue() : ConfigValue.copyFields(value);
        copy.code = code;
        return copy;
    }

    /**
     * Marks one split part as read; its type code comes from the element's runtime class.
     */
    private static void fill(ConfigValue part, Object value) {
        part.result = value;
        part.success = true;
        part.code = typeOf(value);
    }

    /**
     * Only these three boxed classes get their own codes; Byte, Short, Double, String and null all
     * get 2.
     */
    private static int typeOf(Object value) {
        if (value instanceof Boolean) {
            return 1;
        } else if (value instanceof Integer) {
            return 3;
        } else if (value instanceof Long) {
            return 4;
        }
        return 2;
    }
}
