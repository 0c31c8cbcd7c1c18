package app.media.player.core.engine;

import com.talnero.siplayer.player.base.PlayerException;

/**
 * The video player's engine, as its listeners see it.
 */
public interface PlayerEngine {

    /**
     * What a player tells the screen that plays a video (app.media.player.control.adapter.
     * PlayerAdapter implements all of it with nothing, for listeners that want a few events).
     */
    interface Listener {
        void onStarted();

        void onPaused();

        void onResumed();

        void onStopped();

        void onReleased();

        void onFinish();

        /**
         * The player's state code changed.
         */
        void onPlayStateChanged(int state);

        void onLoadingChanged(boolean loading);

        void onBufferingEnd();

        void onSeekTo(long position);

        void onPlayerError(PlayerException exception);

        void onProgressUpdate(long position, long duration);

        void onPositionUpdate(long start, long end);

        void onPlayTimeUpdate(long realPlayTime, long playProgress);

        void onRecordPosition(long recordPosition, long position);

        void onVideoSizeChanged(int width, int height, int degree, float scale);

        void onRenderSizeChanged(int width, int height);

        void onEvent(String message, Object data);

        void onStatusReport(String key, String state);

        void niceLog(String... args);
    }
}
