/*
 * Keeps a single shared LRU map from a video source's key to an Entry holding a timestamp and a
 * keep-alive flag. putEntry marks sources that SourceHelper.matchesAny accepts for 6 or 10 as kept
 * alive before storing them. Such entries weigh nothing toward the limit of 50 and are put back if
 * evicted. getEntry returns null when caching is disabled or the key is null or empty. putEntry
 * and removeEntry skip null or empty keys but do not check cacheEnabled.
 */
package app.player.cache;

import android.text.TextUtils;
import android.util.LruCache;

import com.talnero.siplayer.source.VideoSource;

import app.media.player.helper.SourceHelper;

public class VideoCache {
    /**
     * Holds at most 50 entries besides the kept-alive ones; putting a 51st evicts the least
     * recently used one that is not kept alive.
     */
    public LruCache<String, Entry> cache;
    public boolean cacheEnabled;

    public static class Entry {
        public long timestamp;
        public boolean keepAlive;

        public Entry() {
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
        }
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which the class loader does once, on the
         * first getInstance call.
         */
        public static VideoCache instance = new VideoCache();

        public static VideoCache getInstance() {
            return instance;
        }
    }

    public VideoCache() {
        this.cache = new LruCache<String, Entry>(50) {
            @Override
            protected int sizeOf(String key, Entry entry) {
                // Kept-alive entries count as zero, so with 50 normal entries and 3 kept-alive
                // ones the size is still 50 and nothing is trimmed.
                return entry.keepAlive ? 0 : 1;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Entry entry, Entry newEntry) {
                // An evicted kept-alive entry goes back in; the trim goes on to the next one.
                if (evicted && entry.keepAlive) {
                    put(key, entry);
                }
            }
        };
        // Starts enabled; only getEntry consults this flag.
        this.cacheEnabled = true;
    }

    public static VideoCache getInstance() {
        return InstanceHolder.getInstance();
    }

    public final String getKey(VideoSource videoSource) {
        if (videoSource == null) {
            return null;
        }
        // A null source gives a null key, which every caller treats as "do nothing".
        return videoSource.getSourceKey();
    }

    public final void prepareEntry(VideoSource videoSource, Entry entry) {
        if (SourceHelper.matchesAny(videoSource, 6, 10)) {
            entry.setKeepAlive(true);
        }
    }

    public Entry getEntry(VideoSource videoSource) {
        String key;
        // The key is computed only when caching is enabled, because the assignment sits after the
        // flag check.
        if (!this.cacheEnabled || (key = getKey(videoSource)) == null || TextUtils.isEmpty(key)) {
            return null;
        }
        // A hit also moves the entry to most recently used; a miss returns null.
        return this.cache.get(key);
    }

    public void putEntry(VideoSource videoSource, Entry entry) {
        String key = getKey(videoSource);
        if (key != null && !TextUtils.isEmpty(key)) {
            prepareEntry(videoSource, entry);
            // Replaces any entry already stored under the same key.
            this.cache.put(key, entry);
        }
    }

    public void removeEntry(VideoSource videoSource) {
        String key = getKey(videoSource);
        if (key != null && !TextUtils.isEmpty(key)) {
            this.cache.remove(key);
        }
    }
}
