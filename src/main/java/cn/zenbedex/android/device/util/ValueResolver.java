/*
 * Normalises a setting: null becomes "", and other text loses its leading and trailing whitespace,
 * so " key " gives "key".
 */
package cn.zenbedex.android.device.util;

public final class ValueResolver {

    private ValueResolver() {
    }

    /**
     * The setting's text, trimmed; an unset (null) setting gives "".
     */
    public static String resolve(String value) {
        return value == null ? "" : value.trim();
    }
}
