/*
 * Callback for the result of preloading one ad's media: success carries a duration in
 * milliseconds, failure carries nothing.
 */
package ad.cache;

/**
 * Outcome of preloading one ad's media (AdCacheUtils.startLoad): loaded after the given ms (0 when
 * it was already cached or there was nothing to load), or failed.
 */
public interface LoadCallback {
    void onLoaded(long duration);

    void onFailed();
}
