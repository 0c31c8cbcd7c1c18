/*
 * Handle on one item's preload, found by getItemId; it can be paused, stopped (optionally dropping
 * data) or resumed, which may throw.
 */
package app.preload;

import java.io.IOException;

/**
 * One running preload of an item, as FileCacheManager pauses, stops and resumes it.
 */
public interface PreloadTask {
    String getItemId();

    void pause();

    /**
     * @param clear whether the partly loaded data is dropped too
     */
    void stop(boolean clear);

    void resume() throws IOException;
}
