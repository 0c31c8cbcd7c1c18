/*
 * Base of all download jobs. Subclasses supply the URL and type. Every job carries retry and
 * cancel state that other threads read.
 */
package ad.download;

import san.resource.ResourceType;

/**
 * One download job: its key (the hash of its URL), URL, type, retries and cancel state.
 */
public abstract class AdRequest2 {
    private final String key;
    private final String url;
    private final ResourceType type;
    /**
     * Volatile so changes made on one thread are visible to other threads.
     */
    private volatile int retryCount;
    private volatile boolean cancelled;

    protected AdRequest2(String url, ResourceType type) {
        this.url = url;
        this.type = type;
        // The key is the decimal hash code of the URL, or "0" for a null URL. Different URLs with
        // equal hash codes therefore share a key and replace each other in key-indexed stores such
        // as TypeQueue.
        this.key = "" + (url == null ? 0 : url.hashCode());
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public ResourceType getType() {
        return type;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void increaseRetryCount() {
        retryCount++;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }
}
