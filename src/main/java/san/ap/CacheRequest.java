/*
 * Holder for one download request; all fields are final and set once in the constructor, and
 * CacheRecord copies its URL, cacheTime and caller.
 */
package san.ap;

/**
 * A resource to download into the ad cache: its URL, how long the file stays valid (ms), whether
 * it is a first request (1) or not (0), its type (a ResourceType name) and who asked for it.
 */
public class CacheRequest {
    private final String url;
    /**
     * Validity window in ms, counted from the download start; CacheRecord.isExpired treats 0 or
     * less as never expiring.
     */
    private final long cacheTime;
    private final int isFirst;
    private final String type;
    private final String caller;

    public CacheRequest(String url, long cacheTime, int isFirst, String type, String caller) {
        this.url = url;
        this.cacheTime = cacheTime;
        this.isFirst = isFirst;
        this.type = type;
        this.caller = caller;
    }

    public String getUrl() {
        return url;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public String getType() {
        return type;
    }

    public String getCaller() {
        return caller;
    }
}
