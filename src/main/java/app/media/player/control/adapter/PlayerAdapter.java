/*
 * Gives empty bodies to the PlayerEngine.Listener callbacks it overrides, so a subclass such as
 * PlayerViewListener can override only the events it handles.
 */
package app.media.player.control.adapter;

import com.talnero.siplayer.player.base.PlayerException;

import app.media.player.core.engine.PlayerEngine;

/**
 * Has no state; a bare instance does nothing for any of these events, so each one must be
 * overridden to take effect.
 */
public class PlayerAdapter implements PlayerEngine.Listener {

    @Override
    public void onStopped() {

    }

    @Override
    public void onLoadingChanged(boolean enable) {

    }

    @Override
    public void onEvent(String msg, Object obj) {

    }

    /**
     * Takes any number of string arguments and ignores them unless a subclass overrides it.
     */
    @Override
    public void niceLog(final String... args) {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onReleased() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onSeekTo(long currentPosition) {

    }

    /**
     * An error passed here is neither logged nor rethrown unless a subclass overrides this method.
     */
    @Override
    public void onPlayerError(PlayerException exception) {

    }

    @Override
    public void onRecordPosition(long recordPos, long position) {

    }

    @Override
    public void onPlayStateChanged(int state) {

    }

    @Override
    public void onStatusReport(String key, String state) {

    }

    @Override
    public void onPlayTimeUpdate(long realPlayTime, long playProgress) {

    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onPositionUpdate(long start, long end) {

    }

    @Override
    public void onProgressUpdate(long pos, long max) {

    }

    @Override
    public void onRenderSizeChanged(int width, int height) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int degree, float scale) {

    }

    @Override
    public void onBufferingEnd() {

    }


}
