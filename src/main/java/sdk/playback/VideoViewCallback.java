/*
 * Callbacks a video presenter sends its view, from load start through preparing, playing, pausing,
 * stopping, completion and errors, plus size, buffering and position updates, the position ones
 * carrying the duration too.
 */
package sdk.playback;

/**
 * What a video presenter tells its view.
 */
public interface VideoViewCallback {
    void onStartLoad();

    void onPreparing();

    void onPrepared();

    void onStarted();

    void onPaused();

    void onStopped();

    void onCompleted();

    void onError(String reason, Throwable e);

    void onVideoSizeChanged(int width, int height);

    void onBuffering(int percent);

    void onBufferedPosition(int position);

    void onProgress(int duration, int position);

    void onPausedProgress(int duration, int position);
}
