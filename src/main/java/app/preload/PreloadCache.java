/*
 * Lookup of an item's preload status, with entries reporting their own status.
 */
package app.preload;

import com.talnero.siplayer.preload.PreloadStatus;

public interface PreloadCache {
    PreloadStatus getPreloadStatus(String itemId);

    public interface CacheEntry {
        PreloadStatus getStatus();
    }
}
