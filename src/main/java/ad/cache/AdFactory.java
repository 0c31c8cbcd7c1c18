/*
 * Builds the per-type download configuration from the current AppConfig values (cache duration,
 * concurrency, queue size and timeouts) and returns a new AdTarget as the loader for any type
 * passed in.
 */
package ad.cache;

import san.resource.ResourceType;

import ad.config.AdConfig;
import ad.download.AdProvider;
import ad.settings.AppConfig;

public class AdFactory {
    public static AdConfig newConfig(ResourceType type) {
        int ordinal = type.ordinal();
        long duration = AppConfig.getCacheDuration();
        int maxConcurrent = AppConfig.getMaxConcurrent();
        int maxQueueSize = AppConfig.getMaxQueueSize();
        int connectTimeout = AppConfig.getConnectTimeout();
        int readTimeout = AppConfig.getReadTimeout();
        return new AdConfig(type, duration, maxConcurrent, maxQueueSize, connectTimeout, readTimeout);
    }

    public static AdProvider newLoader(ResourceType type) {
        int ordinal = type.ordinal();
        return new AdTarget();
    }
}
