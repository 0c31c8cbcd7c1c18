// Stand-in for the vendor ijk engine's PlayerCore (ijk.engine; no public artifact, native ijk
// underneath), which can't load here. It hands playback on to android.media.MediaPlayer and reports
// through PlayerCoreListener with the engine's state codes: 3 preparing, 4 prepared, 2 buffering,
// 40 playing, 50 paused, 60 stopped, 70 completed, -10 error, -20 released. A failed item is
// prepared again up to its retry count.
package ijk.engine;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ijk.engine.source.PlaybackItem;

public class PlayerCore {
    private static final long POSITION_INTERVAL_MS = 500L;
    /** setSpeed types: 0 normal, then slower and faster speeds. */
    private static final float[] SPEEDS = {1.0f, 0.5f, 0.75f, 1.25f, 1.5f, 2.0f};

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private PlayerCoreListener listener;
    private PlaybackItem item;
    private int retriesLeft;
    private int state;
    private int bufferPercent;
    private int videoWidth;
    private boolean muted;
    private boolean firstRender = true;

    private final Runnable positionTick = new Runnable() {
        @Override
        public void run() {
            if (player != null && state == 40) {
                long position = getCurrentPosition();
                if (listener != null) {
                    listener.onPositionChanged(position);
                    listener.onTimeChanged(position);
                    listener.onBufferProgress(getBufferedPosition(), getDuration());
                }
                handler.postDelayed(this, POSITION_INTERVAL_MS);
            }
        }
    };

    public PlayerCore(Context context) {
        this.context = context.getApplicationContext();
        createPlayer();
    }

    private void createPlayer() {
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            setState(4);
            if (listener != null) {
                listener.onPrepared();
            }
            start();
        });
        player.setOnCompletionListener(mp -> setState(70));
        player.setOnBufferingUpdateListener((mp, percent) -> bufferPercent = percent);
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setState(2);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setState(40);
                if (listener != null) {
                    listener.onBufferingEnd();
                }
            } else if (listener != null) {
                Map<String, Object> info = new HashMap<>();
                info.put("what", what);
                info.put("extra", extra);
                listener.onInfo(info);
            }
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoWidth = width;
            if (listener != null) {
                listener.onVideoSizeChanged(width, height, 0, 1f);
                listener.onRenderSizeChanged(width, height, firstRender);
            }
            firstRender = false;
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (item != null && retriesLeft > 0) {
                retriesLeft--;
                player.reset();
                openItem();
                prepare();
                return true;
            }
            setState(-10);
            if (listener != null) {
                listener.onError(new IOException("playback error " + what + "/" + extra + " for " + item));
            }
            return true;
        });
    }

    public void setListener(PlayerCoreListener listener) {
        this.listener = listener;
    }

    public void setDataSource(PlaybackItem item) {
        this.item = item;
        retriesLeft = item.getRetryCount();
        openItem();
    }

    private void openItem() {
        try {
            player.setDataSource(context, android.net.Uri.parse(item.getUrl()));
        } catch (IOException | RuntimeException e) {
            setState(-10);
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    public void prepare() {
        setState(3);
        player.prepareAsync();
    }

    private void start() {
        player.start();
        setState(40);
        handler.removeCallbacks(positionTick);
        handler.post(positionTick);
    }

    public void setSpeed(int type) {
        if (type < 0 || type >= SPEEDS.length || player == null) {
            return;
        }
        try {
            PlaybackParams params = player.getPlaybackParams();
            player.setPlaybackParams(params.setSpeed(SPEEDS[type]));
        } catch (RuntimeException e) {
            // not prepared yet, or the speed is not supported
        }
    }

    public void seekTo(long position) {
        player.seekTo((int) position);
    }

    public void pause() {
        if (state == 40 || state == 2) {
            player.pause();
            setState(50);
        }
    }

    public void resume() {
        if (state == 50 || state == 4) {
            start();
        }
    }

    public void restart() {
        if (state == 70 || state == 50 || state == 40) {
            player.seekTo(0);
            start();
        }
    }

    public void stop() {
        try {
            player.stop();
        } catch (IllegalStateException ignore) {
            // not started
        }
        handler.removeCallbacks(positionTick);
        setState(60);
    }

    public void release() {
        handler.removeCallbacks(positionTick);
        player.release();
        setState(-20);
    }

    public void setVideoSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void setVideoSurfaceSize(int width, int height) {
        // MediaPlayer scales to the surface itself.
    }

    public void setMute(boolean mute) {
        muted = mute;
        float volume = muted ? 0f : 1f;
        player.setVolume(volume, volume);
    }

    /** The languages of the audio tracks. */
    public String[] getTracks() {
        List<String> tracks = new ArrayList<>();
        try {
            for (MediaPlayer.TrackInfo info : player.getTrackInfo()) {
                if (info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    tracks.add(info.getLanguage());
                }
            }
        } catch (RuntimeException e) {
            return new String[0];
        }
        if (listener != null) {
            listener.onTrackInfo(tracks);
        }
        return tracks.toArray(new String[0]);
    }

    /** Degrees the video is rotated by, as its container declares it; 0 when it declares none. */
    public int getVideoRotation() {
        String rotation = extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        return rotation == null ? 0 : Integer.parseInt(rotation);
    }

    public long getCurrentPosition() {
        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0L;
        }
    }

    public long getDuration() {
        if (state == 0 || state == 3 || state == -10 || state == -20) {
            return 0L;
        }
        try {
            return Math.max(0, player.getDuration());
        } catch (IllegalStateException e) {
            return 0L;
        }
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public long getBufferedPosition() {
        return getDuration() * getBufferPercentage() / 100;
    }

    /** Bits per second of the item, as its container declares it; 0 when it declares none. */
    public long getBitRate() {
        String bitrate = extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        return bitrate == null ? 0L : Long.parseLong(bitrate);
    }

    /** One metadata value of the item, null when there is no item or the media has none. */
    private String extractMetadata(int key) {
        if (item == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, android.net.Uri.parse(item.getUrl()));
            return retriever.extractMetadata(key);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
                // nothing left to free
            }
        }
    }

    public int getBufferPercentage() {
        String url = item == null ? null : item.getUrl();
        boolean local = url != null && !url.startsWith("http");
        return local ? 100 : bufferPercent;
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (listener != null) {
            listener.onStateChanged(newState);
        }
    }
}
