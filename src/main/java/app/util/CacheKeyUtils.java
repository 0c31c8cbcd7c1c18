/*
 * Maps a preload key to a cache folder name by hashing it with DigestUtil.md5, so equal keys
 * always share one folder.
 */
package app.util;

import sdk.core.util.digest.DigestUtil;

/**
 * Names the cache folder of a preload key.
 */
public class CacheKeyUtils {

    /**
     * A file-system-safe name for key: the MD5 of key as 32 hex digits, so any id or url maps to
     * one folder name.
     */
    public static String toFileName(String key) {
        return DigestUtil.md5(key);
    }
}
