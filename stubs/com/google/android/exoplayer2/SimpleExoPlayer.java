// Stand-in for ExoPlayer 2.17 (com.google.android.exoplayer:exoplayer-core, served by Google Maven,
// not Maven Central): SimpleExoPlayer. It hands playback on to android.media.MediaPlayer and
// reports through ExoPlayer's listeners, on the looper of the thread that built it, with ExoPlayer's
// states (BUFFERING while preparing or rebuffering, READY, ENDED, IDLE after stop or an error).
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.video.VideoSize;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    /** ExoPlayer's C.TIME_UNSET: the duration is not known. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context context;
    private final Handler handler;
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private MediaItem mediaItem;
    private boolean prepared;
    private boolean playWhenReady;
    private boolean playing;
    private boolean localSource;
    /** A seek made before the source is prepared, applied once it is (ExoPlayer keeps it too). */
    private long pendingSeekMs;
    private int bufferedPercentage;
    @State
    private int playbackState = STATE_IDLE;

    private SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        mediaPlayer = newMediaPlayer();
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    private MediaPlayer newMediaPlayer() {
        MediaPlayer mp = new MediaPlayer();
        mp.setOnPreparedListener(p -> {
            prepared = true;
            if (pendingSeekMs > 0) {
                p.seekTo((int) pendingSeekMs);
            }
            setPlaybackState(STATE_READY);
            if (playWhenReady) {
                startPlayer();
            }
        });
        mp.setOnCompletionListener(p -> {
            setPlaying(false);
            setPlaybackState(STATE_ENDED);
        });
        mp.setOnBufferingUpdateListener((p, percent) -> bufferedPercentage = percent);
        mp.setOnInfoListener((p, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setPlaybackState(STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setPlaybackState(STATE_READY);
            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                for (Listener listener : listeners) {
                    listener.onRenderedFirstFrame();
                }
            }
            return true;
        });
        mp.setOnVideoSizeChangedListener((p, width, height) -> {
            VideoSize size = new VideoSize(width, height);
            for (Listener listener : listeners) {
                listener.onVideoSizeChanged(size);
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            int code = what == MediaPlayer.MEDIA_ERROR_SERVER_DIED ? PlaybackException.ERROR_CODE_REMOTE_ERROR
                    : extra == MediaPlayer.MEDIA_ERROR_IO ? PlaybackException.ERROR_CODE_IO_UNSPECIFIED
                    : PlaybackException.ERROR_CODE_UNSPECIFIED;
            fail(new PlaybackException("MediaPlayer error " + what + "/" + extra, null, code));
            return true;
        });
        return mp;
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void setVideoSurface(@Nullable Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    public void clearVideoSurface() {
        mediaPlayer.setSurface(null);
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        prepared = false;
        pendingSeekMs = 0;
        setPlaying(false);
        mediaPlayer.reset();
        String scheme = mediaItem.uri.getScheme();
        localSource = scheme == null || "file".equals(scheme) || "content".equals(scheme)
                || "asset".equals(scheme) || "android.resource".equals(scheme);
        try {
            mediaPlayer.setDataSource(context, mediaItem.uri);
        } catch (IOException | RuntimeException e) {
            fail(new PlaybackException("cannot open " + mediaItem.uri, e, PlaybackException.ERROR_CODE_IO_UNSPECIFIED));
        }
    }

    @Override
    public void prepare() {
        if (mediaItem == null || prepared) {
            return;
        }
        setPlaybackState(STATE_BUFFERING);
        try {
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            fail(new PlaybackException("prepare failed", e, PlaybackException.ERROR_CODE_UNSPECIFIED));
        }
    }

    @Override
    public void play() {
        setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            for (Listener listener : listeners) {
                listener.onPlayWhenReadyChanged(playWhenReady, 1);
            }
        }
        if (!prepared || playbackState == STATE_ENDED) {
            return;
        }
        if (playWhenReady) {
            startPlayer();
        } else if (playing) {
            mediaPlayer.pause();
            setPlaying(false);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    private void startPlayer() {
        mediaPlayer.start();
        setPlaying(true);
    }

    @Override
    public void stop() {
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException ignore) {
            // never prepared
        }
        prepared = false;
        setPlaying(false);
        setPlaybackState(STATE_IDLE);
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        analyticsListeners.clear();
        mediaPlayer.release();
        prepared = false;
        playing = false;
        playbackState = STATE_IDLE;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
        for (Listener listener : listeners) {
            listener.onRepeatModeChanged(repeatMode);
        }
    }

    @Override
    public void seekTo(long positionMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        } else {
            pendingSeekMs = positionMs;
        }
    }

    @Override
    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
        for (Listener listener : listeners) {
            listener.onVolumeChanged(volume);
        }
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public boolean isPlaying() {
        return playing && playbackState == STATE_READY;
    }

    @Override
    public long getDuration() {
        if (!prepared) {
            return TIME_UNSET;
        }
        int duration = mediaPlayer.getDuration();
        return duration < 0 ? TIME_UNSET : duration;
    }

    @Override
    public long getCurrentPosition() {
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0L;
        }
    }

    @Override
    public int getBufferedPercentage() {
        return localSource && prepared ? 100 : bufferedPercentage;
    }

    private void setPlaying(boolean nowPlaying) {
        if (playing != nowPlaying) {
            playing = nowPlaying;
            for (Listener listener : listeners) {
                listener.onIsPlayingChanged(nowPlaying);
            }
        }
    }

    private void setPlaybackState(@State int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        for (Listener listener : listeners) {
            listener.onPlaybackStateChanged(state);
        }
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onPlaybackStateChanged(state);
        }
    }

    private void fail(final PlaybackException error) {
        prepared = false;
        setPlaying(false);
        // Reported after the call that failed returns, as ExoPlayer reports from its looper.
        handler.post(() -> {
            setPlaybackState(STATE_IDLE);
            for (Listener listener : listeners) {
                listener.onPlayerError(error);
            }
            for (AnalyticsListener listener : analyticsListeners) {
                listener.onPlayerError(error);
            }
        });
    }
}
