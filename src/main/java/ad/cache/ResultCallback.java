/*
 * Receives cache load outcomes: a lookup key, results flagged cached or not, and errors.
 */
package ad.cache;

import androidx.annotation.Nullable;

import san.ap.CacheRecord;

public interface ResultCallback {

    String getKey();

    void onResult(boolean fromCache, @Nullable CacheRecord record, int loadedId, String url);

    void onError(CacheRecord loadRq);
}
