/*
 * Base class for player backends that holds the current playback state and fans events out to two
 * optional receivers: a Player2.PlayerListener for playback events and a PlayerEventListener for
 * SEI and custom event data. Subclasses call the notify methods and setState as things happen;
 * each one does nothing when its receiver is null, so events raised before setListener or
 * setEventSink are dropped rather than queued. The final notify methods cannot be overridden,
 * while the others can be hooked by subclasses.
 */
package app.player.core;

import android.util.Log;

import app.player.PlayerEventListener;
import app.media.player.PlayerStates;
import app.media.player.item.PlaybackItem;

import com.talnero.siplayer.player.base.PlayerException;

import java.util.List;
import java.util.Map;

public abstract class PlayerBase implements Player2 {

    public PlayerListener    listener;
    public PlayerEventListener        eventSink;
    /**
     * Marked volatile so getState sees writes made on another thread; it starts at 0 before any
     * setState.
     */
    public volatile int        state = 0;

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setEventSink(PlayerEventListener eventSink) {
        this.eventSink = eventSink;
    }

    public final int getState() {
        return state;
    }

    public void setStreamInfo(PlaybackItem streamInfo) {
        // 默认不做处理
    }

    public void notifyBufferingEnd() {
        if (listener != null) {
            listener.onBufferingEnd();
        }
    }

    public void notifyError(PlayerException exception) {
        if (exception == null) {
            return;
        }
        // Set directly instead of through setState, so no onStateChanged fires for the error state.
        // A null exception leaves the state untouched.
        state = PlayerStates.ERROR;
        if (listener != null) {
            listener.onError(exception);
        }
    }

    /**
     * SEI and event data go to eventSink, not listener, so they arrive even when only setEventSink
     * was called.
     */
    public void notifySeiInfo(int type, Object bean) {
        if (eventSink != null) {
            eventSink.onSeiInfoDecoded(type, bean);
        }
    }

    public void notifyEventData(final int what, final int index, final Object bean) {
        if (eventSink != null) {
            eventSink.onEventData(what, index, bean);
        }
    }

    public void notifySeekComplete(long position) {
        if (listener != null) {
            listener.onSeekComplete(position);
        }
    }

    public final void notifyInfo(int what, int extra, boolean orientation) {
        if (listener != null) {
            listener.onInfo(what, extra, orientation);
        }
    }

    public void notifyPositionChanged(long position) {
        if (listener != null) {
            listener.onPositionChanged(position);
        }
    }

    /**
     * 事件回调，子类在进度更新的时候可以调用
     * @param curr
     * @param total
     */
    public void notifyProgress(long curr, long total) {
        if (null != listener) {
            listener.onProgress(curr, total);
        }
    }

    public void setState(int newState) {
        // Repeated values are ignored, so a second setState(3) right after setState(3) returns
        // here without logging or calling onStateChanged.
        if (state == newState) {
            return;
        }

        state = newState;
        Log.d("IPlayer", "notifyStateChanged:" + PlayerStates.nameOf(state));
        if (listener != null) {
            listener.onStateChanged(newState);
        }
    }

    public final void notifyAudioTracks(List<String> tracks) {
        if (null != listener) {
            listener.onAudioTracks(tracks);
        }
    }

    public final void notifyMetadata(Map<String, Object> metaData) {
        if (null != listener) {
            listener.onMetadata(metaData);
        }
    }

    public final void notifyPrepared() {
        if (null != listener) {
            listener.onPrepared();
        }
    }

    public final void notifyVideoSizeChanged(int width, int height, int sar_num, float sar_den) {
        if (null != listener) {
            listener.onVideoSizeChanged(width, height, sar_num, sar_den);
        }
    }
}
