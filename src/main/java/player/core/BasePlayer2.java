/*
 * Base for player wrappers: it holds a volatile playback state and one listener, gives no-op or
 * default answers for optional features, and turns engine events into listener callbacks through
 * the notify methods. Subclasses call notifyStateChanged and notifyError to move the state, which
 * getState reads back. Each notify method copies the listener into a local before the null check,
 * so a listener cleared between the check and the call is not dereferenced as null.
 */
package player.core;

import app.common.core.AdLogger;

import app.media.player.PlayerStates;
import app.video.model.TrackInfo;

import java.util.Map;

public abstract class BasePlayer2 implements Player2 {
    /**
     * Written by notifyStateChanged and notifyError; volatile so a state set on an engine callback
     * thread is seen by getState on other threads.
     */
    public volatile int state = 0;
    public PlayerListener listener;

    public void setSpeed(int type) {

    }

    public void setLooping(int loop) {

    }

    public void setKeepScreenOn(boolean keep) {

    }

    public void setUserAgent(String userAgent) {

    }

    public void onSeek(long position) {

    }

    public String[] getTracks() {
        return null;
    }

    public int getVideoRotation() {
        return 0;
    }

    /**
     * 最大缓冲百分比
     */
    public int getMaxBufferPercent() {
        return 100;
    }

    public String getUrl() {
        return "";
    }

    public TrackInfo getTrackInfo() {
        return null;
    }

    /**
     * Clears the field whatever listener is passed; the argument is not compared with the current
     * one.
     */
    public void clearListener(PlayerListener listener) {
        this.listener = null;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public final int getState() {
        return state;
    }

    public void notifyBufferingEnd() {
        PlayerListener l = listener;
        if (null != l) {
            l.onBufferingEnd();
        }
    }

    public void notifyCompletion() {
        PlayerListener l = listener;
        if (null != l) {
            l.onCompletion();
        }
    }

    public void notifyError(Exception e) {
        // A null exception returns at once with the state unchanged; otherwise the state is set
        // directly rather than through notifyStateChanged, so no onStateChanged call or state log
        // accompanies the error.
        if(e == null){
            return;
        }
        // The error state is stored before the listener runs, so getState() inside onError already
        // returns ERROR.
        state = PlayerStates.ERROR;
        PlayerListener l = listener;
        if (null != l) {
            l.onError(e);
        }
    }

    public void notifyTimeChanged(long time) {
        PlayerListener l = listener;
        if (null != l) {
            l.onTimeChanged(time);
        }
    }

    public void notifyPositionChanged(long position) {
        PlayerListener l = listener;
        if (null != l) {
            l.onPositionChanged(position);
        }
    }

    public void notifyBufferProgress(long buffer, long duration) {
        PlayerListener l = listener;
        if (null != l) {
            l.onBufferProgress(buffer, duration);
        }
    }

    public void notifyStateChanged(int state) {
        // Repeated states are dropped: notifying PLAYING twice in a row logs and calls
        // onStateChanged once.
        if (this.state == state) {
            return;
        }
        this.state = state;
        AdLogger.log("IPlayer", "notifyStateChanged:"+ PlayerStates.nameOf(this.state));
        PlayerListener l = listener;
        if (null != l) {
            l.onStateChanged(state);
        }
    }

    public final void notifyInfo(Map<String, Object> info) {
        PlayerListener l = listener;
        if (null != l) {
            l.onInfo(info);
        }
    }

    public final void notifyPrepared() {
        PlayerListener l = listener;
        if (null != l) {
            l.onPrepared();
        }
    }

    public final void notifyRenderSizeChanged(int width, int height) {
        PlayerListener l = listener;
        if (null != l) {
            l.onRenderSizeChanged(width, height);
        }
    }

    public final void notifyVideoSizeChanged(int width, int height, int rotationDegrees, float pixelWidthHeightRatio) {
        PlayerListener l = listener;
        if (null != l) {
            l.onVideoSizeChanged(width, height, rotationDegrees, pixelWidthHeightRatio);
        }
    }
}
