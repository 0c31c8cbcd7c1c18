/*
 * Cache path, size and update calls keyed by video id, each annotated for worker-thread use, off
 * the main thread.
 */
package app.player;

import androidx.annotation.WorkerThread;

public interface CacheAccessor {

    @WorkerThread
    String getCachePath(String videoId);

    @WorkerThread
    long queryCacheSize(String videoId, boolean isDownLoaded);

    @WorkerThread
    void updateCache(String videoId, boolean isOnDemand, long bytes, boolean isDownLoaded);

}
