/*
 * Declares the player an ad drives. createPlayer and setDisplay prepare it, and startPlay begins
 * playing a URL at a millisecond offset. Three listener types report playback state, progress and
 * video size back to the caller.
 */
package app.util;

import android.view.TextureView;

/**
 * A video player an ad plays its video in (app.player2.ExoPlayerWrapper): build it, give it a
 * TextureView and listeners, then play a URL from a position (ms).
 */
public interface PlayerController {

    void setListener(PlaybackListener listener);

    void setCallback(ProgressCallback callback);

    void setSizeListener(SizeListener listener);

    void createPlayer();

    void setDisplay(TextureView view);

    /**
     * from is the start position in milliseconds, so 0 plays from the beginning.
     */
    void startPlay(String url, int from);

    void stopPlay();

    void pause();

    void resume();

    void release();

    /**
     * 0 (mute) to 100.
     */
    void setVolume(int volume);

    void setPlayWhenReady(boolean playWhenReady);

    boolean isPlaying();

    boolean isEnded();

    int getCurrentPosition();

    int getDuration();

    /**
     * Called on the main thread.
     */
    interface PlaybackListener {
        void onError(String reason, Throwable throwable);

        void onReady();

        void onPaused();

        void onCompleted();

        void onStopped();
    }

    /**
     * Called on the main thread, every 500 ms while playing.
     */
    interface ProgressCallback {
        void setPosition(int position);

        void setDuration(int duration);

        void setBufferPercent(int percent);
    }

    interface SizeListener {
        void onSizeChanged(int width, int height, int rotationDegrees, int pixelWidthHeightRatio);
    }
}
