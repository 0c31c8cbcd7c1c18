/*
 * Keeps preload status entries per item id in an LruCache; unknown ids read as NO_EXIT.
 */
package app.preload;

import android.util.LruCache;

import androidx.annotation.NonNull;

import com.talnero.siplayer.preload.PreloadStatus;

public class MemoryPreloadCache implements PreloadCache {
    public final LruCache<String, CacheEntry> entries = new LruCache<String, CacheEntry>(2 * 1024 * 1024) {
        @Override
        public int sizeOf(String key, CacheEntry entry) {
            // Each entry weighs 8, so up to 262144 entries fit the 2 * 1024 * 1024 budget.
            return entry != null ? 8 : super.sizeOf(key, entry);
        }
    };

    @Override
    public PreloadStatus getPreloadStatus(@NonNull String itemId) {
        CacheEntry entry = entries.get(itemId);
        return entry == null ? PreloadStatus.NO_EXIT : entry.getStatus();
    }
}
