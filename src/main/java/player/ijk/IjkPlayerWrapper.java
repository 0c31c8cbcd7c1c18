/*
 * Adapts the ijk PlayerCore engine to the Player2 contract. Caller commands are forwarded to the
 * engine, while engine callbacks come back through ListenerAdapter into BasePlayer2's notify
 * methods, which update the cached state and reach the registered PlayerListener. PlayerStatusImpl
 * answers status queries by reading the engine and that cached state at call time. release()
 * detaches the adapter and nulls the engine, after which the null-checked methods do nothing and
 * status queries fall back to zero or false; setDataSource must precede prepare(), and both need
 * an engine that has not been released.
 */
package player.ijk;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import app.common.core.AdLogger;
import app.video.model.UrlSource;
import app.media.player.PlayerStates;

import ijk.engine.PlayerCore;
import ijk.engine.PlayerCoreListener;
import ijk.engine.source.HttpItem;
import ijk.engine.source.LiveItem;
import ijk.engine.source.LocalItem;
import ijk.engine.source.PlaybackItem;

import player.core.BasePlayer2;
import player.core.Player2;

import java.util.List;
import java.util.Map;

public class IjkPlayerWrapper extends BasePlayer2 {
    /**
     * Set to null by release(), after which the null checks below turn commands into no-ops.
     */
    public PlayerCore player;
    /**
     * Registered with the engine in the constructor and detached in release(), so engine events
     * stop reaching this wrapper after release.
     */
    public ListenerAdapter coreListener;
    /**
     * One instance for the wrapper's lifetime; getStatus hands out this same object, which reads
     * live values on each query.
     */
    public PlayerStatusImpl status;

    /**
     * The adapter is created before the engine so it can be registered right after the engine is
     * built.
     */
    public IjkPlayerWrapper(Context context) {
        coreListener = new ListenerAdapter();
        player = new PlayerCore(context);
        player.setListener(coreListener);
        status = new PlayerStatusImpl();
    }

    @Override
    public void setSpeed(int type) {
        if (player != null) {
            player.setSpeed(type);
        }
    }

    /**
     * As an inner class its calls resolve to this wrapper's notify methods, so engine state
     * changes pass the duplicate filter in notifyStateChanged and non-null engine errors set the
     * ERROR state.
     */
    public class ListenerAdapter implements PlayerCoreListener {

        @Override
        public void onPositionChanged(long position) {
            IjkPlayerWrapper.this.notifyPositionChanged(position);
        }

        @Override
        public void onPrepared() {
            notifyPrepared();
        }

        @Override
        public void onBufferProgress(long buffer, long duration) {
            notifyBufferProgress(buffer, duration);
        }

        @Override
        public void onStateChanged(int playbackState) {
            notifyStateChanged(playbackState);
        }

        @Override
        public void onTimeChanged(long time) {
            notifyTimeChanged(time);
        }

        @Override
        public void onInfo(Map<String, Object> info) {
            notifyInfo(info);
        }

        /**
         * The firstRender flag is dropped; only width and height reach the listener.
         */
        @Override
        public void onRenderSizeChanged(int width, int height, boolean firstRender) {
            IjkPlayerWrapper.this.notifyRenderSizeChanged(width, height);
        }

        @Override
        public void onError(Exception e) {
            IjkPlayerWrapper.this.notifyError(e);
        }

        @Override
        public void onBufferingEnd() {
            notifyBufferingEnd();
        }

        /**
         * Track lists from this callback are discarded; getTracks asks the engine directly
         * instead.
         */
        @Override
        public void onTrackInfo(List<String> tracks) {

        }

        @Override
        public void onVideoSizeChanged(int width, int height, int rotationDegrees, float pixelWidthHeightRatio) {
            notifyVideoSizeChanged(width, height, rotationDegrees, pixelWidthHeightRatio);
        }
    }

    /**
     * 获取数据源
     */
    public final PlaybackItem createMediaSource(UrlSource source) {
        PlaybackItem item;
        if (source.isCached()) {
            item = new LiveItem();
        } else {
            if (source.getUri().startsWith("http")) {
                item = new HttpItem();
            } else {
                item = new LocalItem();
            }
        }
        // The same six fields are copied onto the item whichever type was chosen.
        item.setUrl(source.getUri());
        item.setChannel(source.getChannel());
        item.setToken(source.getToken());
        item.setExpiresAt(source.getExpiresAt());
        item.setCategory(source.getCategory());
        item.setRetryCount(source.getRetryCount());
        return item;
    }

    /**
     * Static access to the engine field, used by PlayerStatusImpl to tell whether release() has
     * run.
     */
    public static PlayerCore getMediaPlayer(IjkPlayerWrapper wrapper) {
        return wrapper.player;
    }

    /**
     * Any Throwable from the engine is swallowed, so a failing position query reports 0 rather
     * than propagating.
     */
    public long getPosition() {
        long position = 0;
        try {
            if (player != null) {
                position = player.getCurrentPosition();
            }
        } catch (Throwable ignore) {
        }
        return position;
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public String getName() {
        return "IjkPlayer";
    }

    @Override
    public void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    @Override
    public void pause() {
        AdLogger.log("PlayerWrapper", "Action pause");
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Builds a PlaybackItem for the source and hands it to the engine; returning this lets
     * prepare() be chained onto it.
     */
    @Override
    public Player2 setDataSource(UrlSource source) {
        PlaybackItem mediaSource = createMediaSource(source);
        player.setDataSource(mediaSource);
        return this;
    }

    @Override
    public Player2 prepare() {
        player.prepare();
        return this;
    }

    @Override
    public void resume() {
        AdLogger.log("PlayerWrapper", "Action resume");
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void setVideoSurface(Surface surface) {
        AdLogger.log("PlayerWrapper", "Action setVideoSurface :" + surface);
        if (player != null) {
            player.setVideoSurface(surface);
        }
    }

    @Override
    public void setMute(boolean mute) {
        AdLogger.log("PlayerWrapper", "Action mute : " + mute);
        if (player != null) {
            player.setMute(mute);
        }
    }

    @Override
    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        AdLogger.log("PlayerWrapper", "Action setVideoSurfaceHolder :" + surfaceHolder);
        if (player != null) {
            player.setVideoSurfaceHolder(surfaceHolder);
        }
    }

    @Override
    public void setVideoSurfaceSize(int startPosition, int endPosition) {
        AdLogger.log("PlayerWrapper", "setVideoSurfaceSizeChanged() called with: width = [" + startPosition + "], height = [" + endPosition + "]");
        if (player != null) {
            player.setVideoSurfaceSize(startPosition, endPosition);
        }
    }

    @Override
    public String[] getTracks() {
        return player == null ? null : player.getTracks();
    }

    @Override
    public int getVideoRotation() {
        return player == null ? 0 : player.getVideoRotation();
    }

    @Override
    public void restart() {
        AdLogger.log("PlayerWrapper", "Action restart");
        if (player != null) {
            player.restart();
        }
    }

    @Override
    public Player2.PlayerStatus getStatus() {
        return status;
    }

    @Override
    public void stop() {
        AdLogger.log("PlayerWrapper", "Action  stop()");
        if (player != null) {
            player.stop();
        }
    }

    /**
     * The adapter is detached after the engine is released, and the field is nulled outside the
     * check, so a second release() skips the engine calls and later commands become no-ops; the
     * cached state is left as it was.
     */
    @Override
    public void release() {
        AdLogger.log("PlayerWrapper", "Action release");
        if (player != null) {
            player.release();
            player.setListener(null);
        }
        player = null;
    }


    /**
     * Every getter except getPlayerName returns 0 or false once the engine has been released.
     */
    public class PlayerStatusImpl implements Player2.PlayerStatus {

        @Override
        public long getCurrentPosition() {
            if (getMediaPlayer(IjkPlayerWrapper.this) == null) {
                return 0;
            }
            // getPosition also swallows engine exceptions, so this returns 0 on failure too.
            long pos = IjkPlayerWrapper.this.getPosition();
            return pos;
        }

        @Override
        public int getVideoWidth() {
            if (getMediaPlayer(IjkPlayerWrapper.this) == null) {
                return 0;
            }
            return getMediaPlayer(IjkPlayerWrapper.this).getVideoWidth();
        }

        @Override
        public long buffer() {
            if (getMediaPlayer(IjkPlayerWrapper.this) == null) {
                return 0;
            }
            long buff = getMediaPlayer(IjkPlayerWrapper.this).getBufferedPosition();
            // A negative buffered position from the engine is clamped, so -1 reports as 0.
            return Math.max(buff, 0);
        }

        @Override
        public long getDuration() {
            if (getMediaPlayer(IjkPlayerWrapper.this) == null) {
                return 0;
            }
            return IjkPlayerWrapper.this.getDuration();
        }

        @Override
        public boolean isCompleted() {
            if (getMediaPlayer(IjkPlayerWrapper.this) == null) {
                return false;
            }
            // Compares the cached state written through the notify methods, not an engine query.
            return IjkPlayerWrapper.this.getState() == PlayerStates.COMPLETED;
        }

        @Override
        public String getPlayerName() {
            // Returns an empty string rather than getName()'s "IjkPlayer".
            return "";
        }

        @Override
        public long getBitRate() {
            if (getMediaPlayer(IjkPlayerWrapper.this) == null) {
                return 0;
            }
            return getMediaPlayer(IjkPlayerWrapper.this).getBitRate();
        }

        @Override
        public int getBufferPercentage() {
            if (getMediaPlayer(IjkPlayerWrapper.this) == null) {
                return 0;
            }
            return getMediaPlayer(IjkPlayerWrapper.this).getBufferPercentage();
        }

        @Override
        public boolean isPlaying() {
            // The cached state outlives release(), so a released engine answers false first.
            if (getMediaPlayer(IjkPlayerWrapper.this) == null) {
                return false;
            }
            return IjkPlayerWrapper.this.getState() == PlayerStates.PLAYING;
        }

        @Override
        public int state() {
            if (getMediaPlayer(IjkPlayerWrapper.this) == null) {
                return 0;
            }
            // Cached state, or 0 after release even though the cached field may still hold another
            // value.
            return IjkPlayerWrapper.this.getState();
        }
    }
}
