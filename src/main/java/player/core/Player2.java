/*
 * Declares what a player wrapper offers: a data source and preparation, playback commands, surface
 * and mute settings, a status object for queries and a listener contract for engine events.
 */
package player.core;

import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import app.video.model.UrlSource;

import java.util.Map;

/**
 * 玩家协议
 */
public interface Player2 {
    void seekTo(long position);

    void restart();

    void resume();

    Player2.PlayerStatus getStatus();

    void setVideoSurface(Surface surface);

    void setMute(boolean mute);

    void setVideoSurfaceHolder(SurfaceHolder surfaceHolder);

    /**
     * IjkPlayerWrapper logs these two values as width and height and passes them to its engine
     * unchanged.
     */
    void setVideoSurfaceSize(int startPosition, int endPosition);

    /**
     * Returns the player so prepare() can be chained onto it, as IjkPlayerWrapper does by
     * returning itself.
     */
    Player2 setDataSource(UrlSource item);

    String getName();

    void pause();

    Player2 prepare();

    void release();

    void stop();

    /**
     * Read-only queries answered at call time rather than from a stored copy, as in
     * IjkPlayerWrapper's implementation.
     */
    interface PlayerStatus {
        long getCurrentPosition();

        int getVideoWidth();

        long buffer();

        long getDuration();

        boolean isCompleted();

        String getPlayerName();

        long getBitRate();

        int getBufferPercentage();

        boolean isPlaying();

        int state();
    }

    /**
     * 播放器回调协议
     */
    interface PlayerListener {
        void onPositionChanged(long position);

        void onPrepared();

        void onBufferProgress(long buffer, long duration);

        void onStateChanged(@NonNull int playbackState);

        void onTimeChanged(long time);

        void onInfo(Map<String, Object> info);

        void onRenderSizeChanged(int width, int height);

        void onError(Exception e);

        void onCompletion();

        void onBufferingEnd();

        void onVideoSizeChanged(int width, int height, int rotationDegrees, float pixelWidthHeightRatio);
    }
}
