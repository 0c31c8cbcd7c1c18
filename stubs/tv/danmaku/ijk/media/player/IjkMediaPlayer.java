// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media:ijkplayer-java, in the vendor's fork
// with getBufferingPosition, getEndingInfo, setItemInfo and live-stream stats), whose native
// libraries (ijkffmpeg, ijksdl, ijkplayer) can't load here. It hands playback on to
// android.media.MediaPlayer and reports through the ijk listeners, on the looper of the thread that
// made it, the events ijk gives: 3 when the first frame renders after start, 4 when frames render
// again after a later start, 701/702 around a seek. An "ijkio:cache:ffio:" URL is played directly
// (MediaPlayer has no ijkio cache layer). Of the options it honours "start-on-prepared" (ijk's
// default 1) and "enable-accurate-seek"; the others are kept only.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public final class IjkMediaPlayer implements IMediaPlayer {
    private static final String TAG = "IjkMediaPlayer";

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static final int SDL_FCC_RV32 = 0x32335652;

    public static final int IJK_LOG_VERBOSE = 2;

    private static final String IJKIO_CACHE_PREFIX = "ijkio:cache:ffio:";
    private static final int MEDIA_INFO_VIDEO_RENDER_FRAME = 4;

    private static int sLogLevel;

    private final MediaPlayer mPlayer = new MediaPlayer();
    private final Handler mHandler;
    private final Map<String, String> mOptions = new HashMap<>();

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnTimedTextListener mOnTimedTextListener;
    private OnVideoQualityChangedListener mOnVideoQualityChangedListener;
    private LiveStreamStatsCallback mStatsCallback;

    private String mItemInfo;
    private boolean mPrepared;
    private boolean mRenderingStarted;
    private boolean mSeekBuffering;
    /** The source is read from the device (file, asset, app-given bytes): all of it is buffered. */
    private boolean mLocalSource;
    private int mBufferPercent = -1;

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
                if (getLongOption(OPT_CATEGORY_PLAYER, "start-on-prepared", 1L) != 0L) {
                    start();
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(IjkMediaPlayer.this);
                }
            }
        });
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mBufferPercent = percent;
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, percent);
                }
            }
        });
        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mSeekBuffering) {
                    mSeekBuffering = false;
                    notifyInfo(MEDIA_INFO_BUFFERING_END, 0);
                }
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
        mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mOnVideoSizeChangedListener != null) {
                    // Rotation is always 0 and ratio always 1 in this stub, whatever the stream
                    // holds, where the fork reports the video's own rotation and ratio.
                    mOnVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, width, height, 0, 1f);
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return mOnErrorListener != null && mOnErrorListener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Rendering start is reported at start(), where ijk reports it, whether or not a
                // surface is attached.
                if (what == MEDIA_INFO_VIDEO_RENDERING_START) {
                    return true;
                }
                return notifyInfo(what, extra);
            }
        });
        mPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(MediaPlayer mp, TimedText text) {
                if (mOnTimedTextListener != null) {
                    mOnTimedTextListener.onTimedText(IjkMediaPlayer.this,
                            text == null ? null : new IjkTimedText(text.getBounds(), text.getText()));
                }
            }
        });
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public void setOption(int category, String name, long value) {
        mOptions.put(category + ":" + name, String.valueOf(value));
    }

    public void setOption(int category, String name, String value) {
        mOptions.put(category + ":" + name, value);
    }

    private long getLongOption(int category, String name, long defaultValue) {
        String value = mOptions.get(category + ":" + name);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void setDataSource(String path) throws IOException {
        if (path.startsWith(IJKIO_CACHE_PREFIX)) {
            path = path.substring(IJKIO_CACHE_PREFIX.length());
        }
        mLocalSource = !path.startsWith("http://") && !path.startsWith("https://")
                && !path.startsWith("rtmp://");
        log("setDataSource " + path);
        mPlayer.setDataSource(path);
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        String scheme = uri.getScheme();
        mLocalSource = !"http".equals(scheme) && !"https".equals(scheme) && !"rtmp".equals(scheme);
        log("setDataSource " + uri + " headers " + headers);
        mPlayer.setDataSource(context, uri, headers);
    }

    public void setDataSource(final IMediaDataSource source) throws IOException {
        mLocalSource = true;
        mPlayer.setDataSource(new MediaDataSource() {
            @Override
            public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
                return source.readAt(position, buffer, offset, size);
            }

            @Override
            public long getSize() throws IOException {
                return source.getSize();
            }

            @Override
            public void close() throws IOException {
                source.close();
            }
        });
    }

    public void setDisplay(SurfaceHolder holder) {
        mPlayer.setDisplay(holder);
    }

    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    public void prepareAsync() throws IllegalStateException {
        mPrepared = false;
        mRenderingStarted = false;
        mPlayer.prepareAsync();
    }

    public void start() throws IllegalStateException {
        mPlayer.start();
        final int what = mRenderingStarted ? MEDIA_INFO_VIDEO_RENDER_FRAME : MEDIA_INFO_VIDEO_RENDERING_START;
        mRenderingStarted = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyInfo(what, 0);
            }
        });
    }

    public void pause() throws IllegalStateException {
        try {
            mPlayer.pause();
        } catch (IllegalStateException e) {
            log("pause ignored: " + e);
        }
    }

    public void stop() throws IllegalStateException {
        try {
            mPlayer.stop();
        } catch (IllegalStateException e) {
            log("stop ignored: " + e);
        }
        mPrepared = false;
    }

    public void reset() {
        mPlayer.reset();
        mPrepared = false;
        mRenderingStarted = false;
        mSeekBuffering = false;
        mBufferPercent = -1;
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mPlayer.release();
        mPrepared = false;
    }

    public void seekTo(long msec) throws IllegalStateException {
        mSeekBuffering = true;
        // The 701 reaches the info listener at once, on the calling thread and before the seek is
        // issued, not through the looper as ijk delivers its events.
        notifyInfo(MEDIA_INFO_BUFFERING_START, 0);
        if (Build.VERSION.SDK_INT >= 26) {
            boolean accurate = getLongOption(OPT_CATEGORY_PLAYER, "enable-accurate-seek", 0L) != 0L;
            mPlayer.seekTo(msec, accurate ? MediaPlayer.SEEK_CLOSEST : MediaPlayer.SEEK_PREVIOUS_SYNC);
        } else {
            mPlayer.seekTo((int) msec);
        }
    }

    @Override
    public long getDuration() {
        if (!mPrepared) {
            return 0L;
        }
        try {
            return Math.max(0, mPlayer.getDuration());
        } catch (IllegalStateException e) {
            return 0L;
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            return mPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0L;
        }
    }

    /** How far the stream is buffered, in ms: all of a local source, else the last reported percent. */
    public long getBufferingPosition() {
        long duration = getDuration();
        if (mLocalSource) {
            return duration;
        }
        return mBufferPercent < 0 ? 0L : duration * mBufferPercent / 100;
    }

    /** The session's figures as the fork's JSON: "nearest_time" is the buffered position in ms. */
    public String getEndingInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("nearest_time", getBufferingPosition());
            info.put("play_time", getCurrentPosition());
            info.put("duration", getDuration());
            if (mItemInfo != null) {
                info.put("item_info", mItemInfo);
            }
        } catch (JSONException e) {
            return null;
        }
        return info.toString();
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mPlayer.setVolume(leftVolume, rightVolume);
    }

    public void selectTrack(int track) {
        try {
            mPlayer.selectTrack(track);
        } catch (RuntimeException e) {
            log("selectTrack " + track + " failed: " + e);
        }
    }

    public IjkTrackInfo[] getTrackInfo() {
        try {
            MediaPlayer.TrackInfo[] infos = mPlayer.getTrackInfo();
            IjkTrackInfo[] tracks = new IjkTrackInfo[infos.length];
            for (int i = 0; i < infos.length; i++) {
                tracks[i] = new IjkTrackInfo(infos[i]);
            }
            return tracks;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public int getSelectedTrack(int trackType) {
        try {
            return mPlayer.getSelectedTrack(trackType);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public void setItemInfo(String itemInfo) {
        mItemInfo = itemInfo;
    }

    public void setLiveStreamStatsCallback(LiveStreamStatsCallback callback) {
        // The callback is only stored: this stub never calls it, so no SEI data or bitrate figures
        // ever arrive, unlike the fork on a live stream.
        mStatsCallback = callback;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnTimedTextListener(OnTimedTextListener listener) {
        mOnTimedTextListener = listener;
    }

    public void setOnVideoQualityChangedListener(OnVideoQualityChangedListener listener) {
        // This listener is kept but never called by this stub, so no video-quality switch is ever
        // reported, where the fork reports each switch.
        mOnVideoQualityChangedListener = listener;
    }

    private boolean notifyInfo(int what, int extra) {
        return mOnInfoListener != null && mOnInfoListener.onInfo(this, what, extra);
    }

    private static void log(String msg) {
        if (sLogLevel != 0 && sLogLevel <= IJK_LOG_VERBOSE) {
            Log.v(TAG, msg);
        }
    }

    /** The fork's live-stream statistics: SEI data and the current bitrate. */
    public interface LiveStreamStatsCallback {
        void onSeiInfoDecoded(int id, Object extra);

        void updateLiveStreamStats(int currentBitrate, int size, Object extra);
    }
}
