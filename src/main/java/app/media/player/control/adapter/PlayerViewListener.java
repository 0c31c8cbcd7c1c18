/*
 * Combines the engine callbacks inherited from PlayerAdapter with surface, orientation and
 * player-event callbacks into one listener type, each method again with an empty body. Several
 * PlayerAdapter callbacks are declared again here with empty bodies, which behaves the same as
 * inheriting them, so a subclass can override any of them from either level with the same effect.
 */
package app.media.player.control.adapter;

import android.view.Surface;
import android.view.SurfaceHolder;

import app.media.model.PlayerConfig;
import com.talnero.siplayer.external.comp.OrientationComp;

import app.media.player.control.listener.ErrorListener;
import app.media.player.control.listener.PlayStateListener;
import app.media.player.control.listener.PlayerEventListener;
import app.media.player.control.listener.ProgressListener;
import app.media.player.control.listener.SizeListener;
import app.media.player.view.surface.SurfaceListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * The ErrorInfo, SizeInfo, ProgressInfo and StateInfo interfaces declare no methods, so
 * implementing them only lets an instance be passed to onError, onSizeChanged, onProgress and
 * onStateChanged.
 */
public class PlayerViewListener extends PlayerAdapter implements
        ErrorListener.ErrorInfo, SurfaceListener, OrientationComp.Listener, SizeListener.SizeInfo, ProgressListener.ProgressInfo, PlayerEventListener.PlayerEvents,
        PlayStateListener.StateInfo {
    @Override
    public void onSurfaceHolderChanged(SurfaceHolder holder, boolean landscape) {

    }

    @Override
    public void onSurfaceChanged(Surface surface, boolean landscape) {

    }

    @Override
    public void onRenderSizeChanged(int width, int height) {

    }

    @Override
    public void onOrientationChanged(int state, int extra) {

    }

    @Override
    public void onTitle(String videoUrl) {

    }

    /**
     * Receives the playlist as a list of string-keyed maps and ignores it; a subclass must
     * override this to read the entries.
     */
    @Override
    public void onPlaylistLoaded(ArrayList<Map<String, Object>> list) {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onConfigApplied(PlayerConfig extra) {

    }

    /**
     * The second parameter is a boolean flag, not a target position.
     */
    @Override
    public void onSeek(long from, boolean to) {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onLoadingChanged(boolean buffering) {

    }

    @Override
    public void niceLog(String... args) {

    }

    @Override
    public void onPlayTimeUpdate(long realPlayTime, long playProgress) {

    }

    @Override
    public void onPositionUpdate(long playposition, long duration) {

    }
}
