/*
 * Immutable holder of the download settings for one resource type: cache lifetime, concurrency and
 * queue limits, and network timeouts. Values are returned exactly as passed in.
 */
package ad.config;

import san.resource.ResourceType;

/**
 * Download settings for one resource type.
 */
public class AdConfig {
    private final ResourceType type;
    private final long cacheDuration;
    private final int maxConcurrent;
    private final int maxQueueSize;
    private final int connectTimeout;
    private final int readTimeout;

    /**
     * No argument is checked; a null type or negative limits are stored as they are.
     */
    public AdConfig(ResourceType type, long cacheDuration, int maxConcurrent, int maxQueueSize, int connectTimeout, int readTimeout) {
        this.type = type;
        this.cacheDuration = cacheDuration;
        this.maxConcurrent = maxConcurrent;
        this.maxQueueSize = maxQueueSize;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public ResourceType getType() {
        return type;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    public int getMaxConcurrent() {
        return maxConcurrent;
    }

    public int getMaxQueueSize() {
        return maxQueueSize;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
