package com.lenovo.anyshare.imageloader;

import android.annotation.SuppressLint;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressLint("FloatMath")
public class LRUCache<K, V> extends LinkedHashMap<K, V> {

    public int mCacheSize = 0;

    public LRUCache(int capacity) {

        // Access order is true, so the eldest entry is the least recently used one.
        super(getHashTableCapacity(capacity), (float) 0.75, true);

        mCacheSize = capacity;

    }

    /**
     * Gets hash table capacity.
     *
     * @param capacity The specified max capacity.
     *
     * @return The most reasonable capacity.
     */
    public static int getHashTableCapacity(int capacity) {
        // A capacity of 100 gives ceil(133.3)+1 = 135. The table then holds the full capacity
        // without resizing.
        return (int) Math.ceil((double) capacity / 0.75) + 1;
    }

    /**
     * Evicts the eldest entry once the number of cached items exceeds the maximum capacity.
     */
    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > mCacheSize;
    }

}
