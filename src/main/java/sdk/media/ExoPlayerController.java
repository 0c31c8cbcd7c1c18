/*
 * Adapts the wrapper player to the PlayerController interface. The constructor installs one
 * playback listener, one progress callback and one size listener on the wrapper, and each of them
 * forwards to whichever SDK listener is set at that moment, so SDK listeners can be swapped later
 * without registering again. The prepared flag is the only state this class keeps itself:
 * startPlay, reset and errors clear it, and the next onReady sets it. init creates the wrapper's
 * player, and startPlay reports onPreparing before the wrapper starts loading.
 */
package sdk.media;

import android.content.Context;
import android.view.TextureView;

import app.player2.ExoPlayerWrapper;

/**
 * The ad video player PlayerManager hands out: app.player2.ExoPlayerWrapper, with its events told
 * as VideoPresenter hears them (preparing when a URL starts, started once it is ready to play and
 * asked to, prepared state kept for isPrepared).
 */
final class ExoPlayerController implements PlayerController {
    private final ExoPlayerWrapper player;
    /**
     * The three listener fields may be null and are read on every wrapper event; while a field is
     * null its events are simply dropped.
     */
    private PlaybackListener playbackListener;
    private SizeListener sizeListener;
    private ProgressCallback progressListener;
    private boolean prepared;

    ExoPlayerController(Context context) {
        player = new ExoPlayerWrapper(context);
        player.setListener(new app.util.PlayerController.PlaybackListener() {
            @Override
            public void onError(String reason, Throwable throwable) {
                prepared = false;
                if (playbackListener != null) {
                    playbackListener.onError(reason, throwable);
                }
            }

            @Override
            public void onReady() {
                // first is true only for the first onReady since the last startPlay, reset or
                // error, so onPrepared is sent once per load while onStarted can repeat on later
                // ready events.
                boolean first = !prepared;
                prepared = true;
                if (playbackListener != null) {
                    if (first) {
                        playbackListener.onPrepared();
                    }
                    // onStarted is sent only when the wrapper is set to play on ready; with
                    // preload on, a ready player reports prepared but not started.
                    if (player.playWhenReady) {
                        playbackListener.onStarted();
                    }
                }
            }

            @Override
            public void onPaused() {
                if (playbackListener != null) {
                    playbackListener.onPaused();
                }
            }

            @Override
            public void onCompleted() {
                if (playbackListener != null) {
                    playbackListener.onCompleted();
                }
            }

            @Override
            public void onStopped() {
                if (playbackListener != null) {
                    playbackListener.onStopped();
                }
            }
        });
        player.setCallback(new app.util.PlayerController.ProgressCallback() {
            @Override
            public void setPosition(int position) {
                if (progressListener != null) {
                    progressListener.onProgress(position);
                }
            }

            @Override
            public void setDuration(int duration) {
                // Read through getDuration when needed.
            }

            @Override
            public void setBufferPercent(int percent) {
                // The same buffer percent feeds both progress callbacks, so onBuffering and
                // onBufferingUpdate always receive an identical number.
                if (progressListener != null) {
                    progressListener.onBuffering(percent);
                    progressListener.onBufferingUpdate(percent);
                }
            }
        });
        player.setSizeListener(new app.util.PlayerController.SizeListener() {
            @Override
            public void onSizeChanged(int width, int height, int rotationDegrees, int pixelWidthHeightRatio) {
                if (sizeListener != null) {
                    sizeListener.onVideoSizeChanged(width, height, rotationDegrees, pixelWidthHeightRatio);
                }
            }
        });
    }

    @Override
    public void init() {
        player.createPlayer();
    }

    @Override
    public void reset() {
        // Clearing prepared before stopping makes the next onReady count as a fresh prepare.
        prepared = false;
        player.stopPlay();
    }

    @Override
    public void setPreload(boolean preload) {
        // Preload is the inverse of play-when-ready: after setPreload(true) and startPlay, the
        // ready event gives onPrepared only, and a later resume sends onStarted.
        player.setPlayWhenReady(!preload);
    }

    @Override
    public void startPlay(String url, int seekTime) {
        // prepared is cleared and onPreparing sent before the wrapper loads, so the listener sees
        // preparing even if the load fails at once.
        prepared = false;
        if (playbackListener != null) {
            playbackListener.onPreparing();
        }
        player.startPlay(url, seekTime);
    }

    @Override
    public void start() {
        // start and resume are the same: resume the wrapper, then report onStarted only if it is
        // already prepared; before that, a started report can come only from onReady.
        resume();
    }

    @Override
    public void resume() {
        player.resume();
        if (prepared && playbackListener != null) {
            playbackListener.onStarted();
        }
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public int getDuration() {
        // The wrapper's duration is clamped at 0, so an unknown or negative duration reads as 0.
        return Math.max(0, player.getDuration());
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public void setVolume(int volume) {
        player.setVolume(volume);
    }

    @Override
    public void setTextureView(TextureView textureView) {
        player.setDisplay(textureView);
    }

    @Override
    public void setPlaybackListener(PlaybackListener listener) {
        playbackListener = listener;
    }

    @Override
    public void setSizeListener(SizeListener listener) {
        sizeListener = listener;
    }

    @Override
    public void setProgressListener(ProgressCallback listener) {
        progressListener = listener;
    }
}
