/*
 * Read access to the current playback: url, position, buffered amount, duration, state, title and
 * source, plus seeking in milliseconds.
 */
package app.player;

import com.talnero.siplayer.PlaybackInfo;
import com.talnero.siplayer.source.VideoSource;

public interface PlaybackSession {
    String getUrl();

    long getPosition();

    long buffer();

    long getDuration();

    void seekTo(long positionMs);

    int getState();

    PlaybackInfo getPlaybackInfo();

    VideoSource getVideoSource();

    String getTitle();
}
