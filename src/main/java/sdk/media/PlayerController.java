package sdk.media;

import android.view.TextureView;

/**
 * The player an ad video plays in (san.presenter.VideoPresenter), as PlayerManager hands it out:
 * init and reset it, give it a TextureView and listeners, then startPlay a URL (ms position).
 */
public interface PlayerController {

    void init();

    /**
     * Stops what it plays; listeners stay until replaced.
     */
    void reset();

    /**
     * true: startPlay only prepares the video, start() plays it.
     */
    void setPreload(boolean preload);

    void startPlay(String url, int seekTime);

    void start();

    void resume();

    void pause();

    boolean isPrepared();

    boolean isPlaying();

    int getDuration();

    int getCurrentPosition();

    /**
     * 0 (mute) to 100.
     */
    void setVolume(int volume);

    void setTextureView(TextureView textureView);

    void setPlaybackListener(PlaybackListener listener);

    void setSizeListener(SizeListener listener);

    void setProgressListener(ProgressCallback listener);

    /**
     * Called on the main thread.
     */
    interface PlaybackListener {
        void onPreparing();

        void onPrepared();

        void onStarted();

        void onPaused();

        void onStopped();

        void onCompleted();

        void onError(String reason, Throwable e);
    }

    interface SizeListener {
        void onVideoSizeChanged(int width, int height, int rotationDegrees, int pixelWidthHeightRatio);
    }

    /**
     * Called on the main thread while playing.
     */
    interface ProgressCallback {
        /**
         * How much of the video is buffered, percent.
         */
        void onBuffering(int percent);

        /**
         * The same percent, for the buffered position.
         */
        void onBufferingUpdate(int percent);

        void onProgress(int position);
    }
}
