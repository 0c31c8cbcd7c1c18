package app.media.player;

/**
 * When the preload of the video being played is paused, and when it may go on: once playback
 * reached a position (ms), or else once a share of the video (percent) is buffered. 0 turns a
 * threshold off.
 */
public class PreloadConfig {
    private final boolean pausePreload;
    private final long playPositionThreshold;
    private final int bufferPercentThreshold;

    public PreloadConfig(boolean pausePreload, long playPositionThreshold, int bufferPercentThreshold) {
        this.pausePreload = pausePreload;
        this.playPositionThreshold = playPositionThreshold;
        this.bufferPercentThreshold = bufferPercentThreshold;
    }

    public boolean shouldPausePreload() {
        return pausePreload;
    }

    public long getPlayPositionThreshold() {
        return playPositionThreshold;
    }

    public int getBufferPercentThreshold() {
        return bufferPercentThreshold;
    }
}
