/*
 * Contract of the SDK's video player: it is set up with init, a TextureView and listeners, loaded
 * with startPlay, and driven with start, pause, resume and reset. The nested listeners report
 * playback state, video size, and buffering and position.
 */
package sdk.media;

import android.view.TextureView;

/**
 * A pooled video player of the ad SDK (see PlayerManager).
 */
public interface PlayerController {

    void init();

    void reset();

    /**
     * true loads the video without playing until start or resume; ExoPlayerController does this by
     * turning off play-when-ready.
     */
    void setPreload(boolean preload);

    /**
     * Loads the URL and starts at seekTime ms once prepared (unless preloading).
     */
    void startPlay(String url, int seekTime);

    void start();

    void pause();

    void resume();

    /**
     * In ExoPlayerController this is true once the current URL has reported ready, and stays true
     * until reset, a new startPlay or an error.
     */
    boolean isPrepared();

    boolean isPlaying();

    int getDuration();

    int getCurrentPosition();

    /**
     * 0 (muted) to 100.
     */
    void setVolume(int volume);

    void setTextureView(TextureView textureView);

    void setPlaybackListener(PlaybackListener listener);

    void setSizeListener(SizeListener listener);

    void setProgressListener(ProgressCallback listener);

    interface PlaybackListener {
        void onPreparing();

        void onPrepared();

        void onPaused();

        void onStarted();

        void onStopped();

        void onCompleted();

        /**
         * Can arrive at any stage; in ExoPlayerController it also clears the prepared state.
         */
        void onError(String reason, Throwable e);
    }

    interface SizeListener {
        void onVideoSizeChanged(int width, int height, int rotationDegrees, int pixelWidthHeightRatio);
    }

    interface ProgressCallback {
        /**
         * Buffering started (percent 0) or ended (100).
         */
        void onBuffering(int percent);

        /**
         * Buffered share of the video in percent.
         */
        void onBufferingUpdate(int percent);

        void onProgress(int currentPosition);
    }
}
