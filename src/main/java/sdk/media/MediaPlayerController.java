package sdk.media;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import app.log.Logger;

/**
 * PlayerController on the platform MediaPlayer: progress is polled every 250 ms while playing, the
 * picture goes to the given TextureView.
 */
public class MediaPlayerController implements PlayerController {
    private static final String TAG = "Ad.MediaPlayer";
    private static final long PROGRESS_INTERVAL = 250L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private PlaybackListener playbackListener;
    private SizeListener sizeListener;
    private ProgressCallback progressListener;
    private boolean prepared;
    private boolean preload;
    private int seekTime;
    private float volume = 1f;
    private Surface surface;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                if (progressListener != null) {
                    progressListener.onProgress(player.getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    @Override
    public void init() {
        if (player != null) {
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (playbackListener != null) {
                playbackListener.onPrepared();
            }
            if (seekTime > 0) {
                mp.seekTo(seekTime);
            }
            if (!preload) {
                start();
            }
        });
        player.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progressTick);
            if (progressListener != null && prepared) {
                progressListener.onProgress(mp.getDuration());
            }
            if (playbackListener != null) {
                playbackListener.onCompleted();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            handler.removeCallbacks(progressTick);
            prepared = false;
            if (playbackListener != null) {
                playbackListener.onError(what == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_IO
                        ? "error_io" : "error_" + what, null);
            }
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (sizeListener != null) {
                sizeListener.onVideoSizeChanged(width, height, 0, 1);
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (progressListener != null) {
                progressListener.onBufferingUpdate(percent);
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (progressListener != null) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    progressListener.onBuffering(0);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    progressListener.onBuffering(100);
                }
            }
            return false;
        });
    }

    @Override
    public void reset() {
        handler.removeCallbacks(progressTick);
        boolean wasPlaying = player != null && prepared && player.isPlaying();
        prepared = false;
        if (player != null) {
            player.reset();
        }
        if (wasPlaying && playbackListener != null) {
            playbackListener.onStopped();
        }
    }

    @Override
    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    @Override
    public void startPlay(String url, int seekTime) {
        init();
        this.seekTime = seekTime;
        prepared = false;
        try {
            player.reset();
            player.setDataSource(url);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setVolume(volume, volume);
            if (playbackListener != null) {
                playbackListener.onPreparing();
            }
            player.prepareAsync();
        } catch (Exception e) {
            Logger.warn(TAG, "startPlay failed: " + e);
            if (playbackListener != null) {
                playbackListener.onError(e instanceof java.io.IOException ? "error_open_failed" : "error_unknown", e);
            }
        }
    }

    @Override
    public void start() {
        if (player == null || !prepared) {
            preload = false;
            return;
        }
        player.start();
        if (playbackListener != null) {
            playbackListener.onStarted();
        }
        handler.removeCallbacks(progressTick);
        handler.post(progressTick);
    }

    @Override
    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(progressTick);
            if (playbackListener != null) {
                playbackListener.onPaused();
            }
        }
    }

    @Override
    public void resume() {
        if (player != null && prepared && !player.isPlaying()) {
            start();
        }
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume)) / 100f;
        if (player != null) {
            player.setVolume(this.volume, this.volume);
        }
    }

    @Override
    public void setTextureView(TextureView textureView) {
        if (textureView == null) {
            return;
        }
        SurfaceTexture texture = textureView.getSurfaceTexture();
        if (texture != null) {
            attachSurface(texture);
        }
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                attachSurface(surfaceTexture);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (player != null) {
                    player.setSurface(null);
                }
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
    }

    private void attachSurface(SurfaceTexture texture) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void setPlaybackListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    @Override
    public void setSizeListener(SizeListener listener) {
        this.sizeListener = listener;
    }

    @Override
    public void setProgressListener(ProgressCallback listener) {
        this.progressListener = listener;
    }
}
