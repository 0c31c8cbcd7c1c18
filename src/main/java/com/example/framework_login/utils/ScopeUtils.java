/*
 * Maps a value to the pair of neighbouring bounds around it, for durations in seconds or sizes in
 * bytes, through one shared lookup.
 */
package com.example.framework_login.utils;

/**
 * Buckets for stats values. Each bucket is {lower, upper}: lower exclusive, upper inclusive; an
 * upper bound of -1 means no upper bound.
 */
public class ScopeUtils {

    private static final long[] DURATION_BOUNDS = {0, 1, 2, 3, 5, 10, 20, 30, 60, 120, 300, 600};
    private static final long KB = 1024;
    private static final long MB = 1024 * KB;
    private static final long[] FILE_SIZE_BOUNDS = {0, 10 * KB, 100 * KB, 500 * KB, MB, 5 * MB,
            10 * MB, 50 * MB, 100 * MB, 500 * MB, 1024 * MB};

    /**
     * @param seconds a duration in seconds
     */
    public static long[] getDurationScope(long seconds) {
        return scope(seconds, DURATION_BOUNDS);
    }

    /**
     * @param size a size in bytes
     */
    public static long[] getFileSizeScope(long size) {
        return scope(size, FILE_SIZE_BOUNDS);
    }

    /**
     * Walks the sorted bounds and returns the first pair whose upper bound reaches the value. For
     * durations, 4 seconds gives {3, 5}, 0 or a negative value gives {Long.MIN_VALUE, 0}, and 700
     * seconds gives {600, -1}. For file sizes, 2048 bytes gives {0, 10240}.
     */
    private static long[] scope(long value, long[] bounds) {
        if (value <= bounds[0]) {
            return new long[]{Long.MIN_VALUE, bounds[0]};
        }
        for (int i = 1; i < bounds.length; i++) {
            if (value <= bounds[i]) {
                return new long[]{bounds[i - 1], bounds[i]};
            }
        }
        return new long[]{bounds[bounds.length - 1], -1};
    }
}
