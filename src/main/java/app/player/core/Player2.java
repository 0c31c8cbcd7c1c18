/*
 * Declares the playback operations a player backend exposes, from data source, surface and options
 * setup through prepare, start, seek, pause and release, plus queries for position, duration,
 * buffering and audio tracks. PlayerBase implements it and pushes results back through the nested
 * PlayerListener, whose callbacks carry errors, state changes, seek completion, progress and
 * stream details.
 */
package app.player.core;

import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.multimedia.player.Parameters;
import com.talnero.siplayer.player.base.PlayerException;

import java.util.List;
import java.util.Map;

public interface Player2 {

    void setOptions(Parameters options);

    /**
     * Return the current data source
     *
     * @return The data source will be played
     */
    String getDataSource();

    void                seekTo(long msec);

    void setDisplay(SurfaceHolder surfaceHolder);
    void setSurface(Surface surface);
    void start(long msec);
    void prepare();

    void                pause();
    void stop();
    void restart();
    void resume();
    void release();
    boolean             isPlaying();
    long getCurrentPosition();
    long getBufferingPosition();
    void                setMute(boolean isMute);

    void setAudioTrack(int index);

    String[] getAudioTracks();
    int                 getCurrentAudioTrack();
    int                 getDecodeType();
    long                getDuration();
    int                 getBufferPercent();
    void                setPlayWhenReady(boolean whenReady);
    long                getBufferedPosition();
    void                setSpeed(int num, int den);

    /**
     * PlayerBase forwards to each of these methods from a matching notify helper or setState, and
     * each of those skips the call when no listener is set.
     */
    interface PlayerListener {
        void onError(PlayerException exception);
        void onStateChanged(@NonNull int state);
        void onSeekComplete(long pos);
        void onPositionChanged(long pos);
        void onPrepared();
        void onAudioTracks(List<String> audioTracks);
        void onInfo(int code, int messageId, boolean orientation);
        void onVideoSizeChanged(int width, int height, int sar_num, float sar_dem);
        void onMetadata(Map<String, Object> metadata);
        void onBufferingEnd();
        /**
         * PlayerBase.notifyProgress passes its curr and total values here as progress and time.
         */
        void onProgress(long progress, long time);
    }
}
