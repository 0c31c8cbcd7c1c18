/*
 * Queries how much of a key's range is cached, and a bitrate estimate.
 */
package app.player.service.exo;

public interface ExoCacheService {
    long getCachedLength(String key, long position, long length);

    long getBitrateEstimate();
}
