/*
 * Wraps an ExoPlayer instance behind the PlayerController interface and relays its events to a
 * PlaybackListener, a ProgressCallback and a SizeListener. createPlayer must run first: it starts
 * a background HandlerThread with a MessageHandler, a main-thread Handler and the player itself,
 * and methods such as startPlay, setDisplay and pause only log and return while the player is
 * null. startPlay resolves the source through SourceManager, then sets the media item, seeks,
 * prepares and plays if playWhenReady is set. Player callbacks post listener and callback calls
 * onto the main thread. Reaching STATE_READY starts a progress loop: each MSG_UPDATE_PROGRESS
 * message on the background thread posts a position report to the main thread and queues the next
 * message 500 ms later, until an error, stopPlay or release cancels it.
 */
package app.player2;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.TracksInfo;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

import ad.cache.SourceManager;
import app.log.Logger;
import app.util.PlayerController;

public class ExoPlayerWrapper implements Player.Listener, PlayerController {
    /**
     * Serves both as the log tag and as the name of the background HandlerThread.
     */
    public static String tag = "Ad.ExoPlayerWrapper";
    /**
     * Application context taken in the constructor and later given to the player builder.
     */
    public Context context;

    /**
     * Handler on the background thread that runs the progress loop; release leaves it set but
     * nulls handlerThread, so sendMessage and cancelMessages check the thread as well.
     */
    public MessageHandler messageHandler;
    public HandlerThread handlerThread;

    /**
     * Read by startPlay to decide whether to call play(); restart and resume set it to true, and
     * setPlayWhenReady can set it either way.
     */
    public boolean playWhenReady;
    /**
     * Path from the last startPlay that passed validation and found a player; restart reloads it.
     */
    public String currentUrl;

    /**
     * Main-looper handler through which every listener, callback and size notification is posted.
     */
    public Handler mainHandler;
    public ProgressCallback callback;
    public PlaybackListener listener;
    public SizeListener sizeListener;

    /**
     * Null before createPlayer, after release and after any non-recoverable player error; callers
     * must check it.
     */
    public SimpleExoPlayer player;

    /**
     * Set on STATE_ENDED and cleared on STATE_BUFFERING or STATE_READY; isEnded returns it.
     */
    public boolean ended;

    public ExoPlayerWrapper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Invoked by MessageHandler for each progress message, so it runs on the background thread.
     */
    public static void tick(ExoPlayerWrapper player) {
        player.schedulePositionUpdate();
    }

    /**
     * Removing pending messages with the same code first keeps at most one progress tick queued.
     * The message is dropped silently when the thread is gone or dead, and timeout is a delay in
     * milliseconds.
     */
    public final void sendMessage(int action, Object body, long timeout) {
        if (messageHandler != null && handlerThread != null && handlerThread.isAlive()) {
            messageHandler.removeMessages(action);
            Message msg = messageHandler.obtainMessage();
            msg.what = action;
            msg.obj = body;
            messageHandler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * Forces playWhenReady to true and reloads currentUrl from position 0; onPlayerError uses it
     * to rejoin a live stream.
     */
    public void restart() {
        if (player == null) {
            Logger.log(tag, "reStart(): No media data or no media player.");
            return;
        }

        playWhenReady = true;
        load(currentUrl);
    }

    /**
     * Without a main handler, i.e. before createPlayer, nothing is posted and nothing is logged.
     */
    public final void postError(String msg, Throwable t) {
        if (mainHandler == null) {
            return;
        }
        this.mainHandler.post(() -> notifyError(msg, t));
        Logger.log(tag, "notifyError: " + msg);
    }

    public final void postReady() {
        if (mainHandler == null) {
            return;
        }
        this.mainHandler.post(() -> notifyReady());
    }

    public final void postStop() {

        if (mainHandler == null) {
            return;
        }
        this.mainHandler.post(() -> notifyStopped());
    }

    /**
     * Runs on the calling thread; the progress loop reaches it only through a main-thread post.
     */
    public final void dispatchPosition(int position) {
        if (callback != null) {
            callback.setPosition(position);
        }
    }

    private void reportDuration() {
        if (callback != null) {
            callback.setDuration(getDuration());
        }
    }

    /**
     * The width and height are passed twice, filling both pairs of SizeListener arguments.
     */
    private void notifyVideoSize(VideoSize videoSize) {
        if (sizeListener != null) {
            sizeListener.onSizeChanged(videoSize.width, videoSize.height, videoSize.width, videoSize.height);
        }
    }

    /**
     * Only a null or empty path is rejected, with the error "file_path_null"; every other string
     * returns true, whatever its scheme.
     */
    public final boolean validateSource(String uri) {
        if (TextUtils.isEmpty(uri)) {
            postError("file_path_null", null);
            return false;
        }
        if (isNetworkUrl(uri)) {
            return true;
        } else {
            if (isFileUrl(uri)) {
                return true;
            } else {
                // invalid file url, ignore this error
                return true;
            }
        }
    }

    public final boolean isNetworkUrl(String uri) {
        return uri.startsWith("http://") ||
                uri.startsWith("https://") ||
                uri.startsWith("rtmp://");
    }

    public final boolean isFileUrl(String uri) {
        return uri.startsWith("file://");
    }

    private void notifyError(String errMsg, Throwable th) {
        if (listener != null) {
            listener.onError(errMsg, th);
        }
    }

    private void notifyReady() {
        if (listener != null) {
            listener.onReady();
        }
    }

    @Override
    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    /**
     * Handlers are rebuilt if any is missing or the thread is dead, for example after release
     * nulls handlerThread. The player is built only when null, so repeated calls keep one player.
     * EventLogger logs player events, and registering this object as listener routes all player
     * callbacks here.
     */
    @Override
    public void createPlayer() {
        if (handlerThread == null || !handlerThread.isAlive() || messageHandler == null || mainHandler == null) {
            if (handlerThread != null) {
                handlerThread.quit();
            }
            handlerThread = new HandlerThread(tag);
            handlerThread.start();
            messageHandler = new MessageHandler(handlerThread.getLooper());
            mainHandler = new Handler(Looper.getMainLooper());
        }

        if (player != null) return;

        Logger.log(tag, "doCreatePlayer()");

        player = new SimpleExoPlayer.Builder(context).build();
        player.setRepeatMode(Player.REPEAT_MODE_OFF);
        player.addListener(this);
        player.addAnalyticsListener(new EventLogger(null));
    }

    /**
     * A stream that fell behind its live window is reloaded through restart, and its next
     * STATE_READY restarts the progress loop. Any other error posts the message and releases and
     * nulls the player, so createPlayer must run again before further playback. Both paths cancel
     * pending progress ticks.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            restart();
        } else {
            postError(error.getMessage(), error);
            if (player != null) {
                player.release();
                player = null;
            }
        }
        Logger.log(tag, "onError(): Exception = " + error);
        cancelMessages(MessageHandler.MSG_UPDATE_PROGRESS);
    }

    /**
     * STATE_IDLE, and any event arriving while the player or main handler is null, is ignored.
     */
    @Override
    public void onPlaybackStateChanged(@Player.State int state) {
        if (player == null || mainHandler == null) return;
        switch (state) {
            case Player.STATE_ENDED:
                postCompleted();
                ended = true;
                break;
            case Player.STATE_BUFFERING:
                // The buffer percentage is read on the main thread when the post runs, not at the
                // moment of the state change.
                this.mainHandler.post(() -> notifyBufferPercent());
                ended = false;
                break;
            case Player.STATE_READY:
                this.mainHandler.post(() -> reportDuration());
                postReady();
                // The first tick is queued with no delay; a repeated READY after rebuffering
                // replaces any pending tick instead of starting a second loop.
                sendMessage(MessageHandler.MSG_UPDATE_PROGRESS, null, 0);
                ended = false;

                break;
        }
    }

    @Override
    public void onTracksChanged(@NonNull TrackGroupArray trackGroups, @NonNull TrackSelectionArray trackSelections) {
        Player.Listener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onEvents(@NonNull Player player, @NonNull Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    /**
     * A zero width or height releases the player and thread and then reports "invalid_video_size".
     * The error still arrives because release keeps mainHandler.
     */
    @Override
    public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
        Logger.log(tag, "onVideoSizeChanged width = " + videoSize.width + " height = " + videoSize.height);
        if (videoSize.width == 0 || videoSize.height == 0) {
            release();
            postError("invalid_video_size", null);
        } else if (mainHandler != null) {
            mainHandler.post(() -> notifyVideoSize(videoSize));
        }
    }

    /**
     * getBufferedPercentage yields 0 to 100, and the value goes to the callback unchanged.
     */
    private void notifyBufferPercent() {
        if (callback != null && player != null) {
            callback.setBufferPercent(player.getBufferedPercentage());
        }
    }

    /**
     * Always starts from position 0 and honours the current playWhenReady.
     */
    public void load(String uri) {
        startPlay(uri, 0);
    }

    @Override
    public void setDisplay(TextureView view) {
        setDisplayTarget(view);
    }

    @Override
    public void setSizeListener(SizeListener listener) {
        this.sizeListener = listener;
    }

    /**
     * A Surface is used as is, and a TextureView is wrapped in a new Surface built from its
     * SurfaceTexture. Any other object, null included, clears the video surface. Exceptions are
     * logged and swallowed.
     */
    public final void setDisplayTarget(Object display) {
        if (player == null) {
            Logger.log(tag, "doSetDisplay(): No player.");
            return;
        }
        try {
            Logger.log(tag, "doSetDisplay():");
            if (display instanceof Surface) {
                Surface surface = (Surface) display;
                player.setVideoSurface(surface);
            } else if (display instanceof TextureView) {
                TextureView textureView = (TextureView) display;
                player.setVideoSurface(new Surface(textureView.getSurfaceTexture()));
            } else {
                player.clearVideoSurface();
            }
        } catch (Exception e) {
            Logger.log(tag, "doSetDisplay(): Exception " + e.toString());
        }
    }

    /**
     * Validation runs before the player check, so an empty path reports an error even without a
     * player. from is in milliseconds, e.g. from=5000 seeks to 5 s before prepare. Without
     * playWhenReady the media is prepared but stays paused until resume. Any exception posts
     * "prepare_failed".
     */
    @Override
    public void startPlay(String uri, int from) {
        String file = SourceManager.getCachedPath(uri);
        Logger.log(tag, "startPlay(): " + from + ", " + file);
        if (!validateSource(file))
            return;
        if (player == null) {
            Logger.log(tag, "setDataSource(): No player.");
            return;
        }

        // Stores the resolved path, so restart passes an already resolved path back through
        // getCachedPath.
        currentUrl = file;

        try {
            MediaItem mediaItem = MediaItem.fromUri(file);
            player.setMediaItem(mediaItem);
            player.seekTo(from);
            Logger.log(tag, "prepare");
            player.prepare();
            Logger.log(tag, "start play");
            if (playWhenReady) {
                player.play();
            }
        } catch (Exception e) {
            postError("prepare_failed", e);

            Logger.log(tag, "setDataSource(): Exception " + e.toString());
        }
    }

    public final void cancelMessages(int msg) {
        if (messageHandler != null && handlerThread != null && handlerThread.isAlive()) {
            messageHandler.removeMessages(msg);
        }
    }

    /**
     * Ticks are cancelled before the player is dropped. The handler thread is quit, and
     * createPlayer builds a new one.
     */
    @Override
    public void release() {
        try {
            cancelMessages(MessageHandler.MSG_UPDATE_PROGRESS);

            if (player != null) {
                player.release();
                player = null;
            }
            // Nulling the thread is what makes the next createPlayer build fresh handlers.
            // Listener, callback and mainHandler are kept, so main-thread posts already queued may
            // still run after the player is gone.
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
        } catch (Exception e) {
            Logger.log(tag, "doReleasePlayer(): Release occure exception " + e.toString());
        }
    }

    @Override
    public void stopPlay() {
        // The player itself is kept after stopping, so a later startPlay can prepare it again
        // without createPlayer.
        if (player == null) {
            Logger.log(tag, "stopPlay(): No player.");
            return;
        }

        Logger.log(tag, "stopPlay(): ");
        try {
            player.stop();
            // Ticks are cancelled after stop so no position report follows the stop notification's
            // cause.
            cancelMessages(MessageHandler.MSG_UPDATE_PROGRESS);
            postStop();
        } catch (Exception e) {
            Logger.log(tag, "stopPlay(): Exception " + e.toString());
        }
    }

    @Override
    public boolean isEnded() {
        return ended;
    }

    /**
     * Milliseconds narrowed from long to int; 0 when there is no player.
     */
    @Override
    public int getCurrentPosition() {
        return player != null ? (int) player.getCurrentPosition() : 0;
    }

    private void reportPosition() {
        if (player != null) {
            dispatchPosition((int) player.getCurrentPosition());
        }
    }

    /**
     * Runs on the background thread. Reading the position is posted to the main thread, and the
     * next tick is queued 500 ms later, giving about two reports a second. With no player, no
     * further tick is queued, which ends the loop.
     */
    public final void schedulePositionUpdate() {
        if (player != null && mainHandler != null) {
            mainHandler.post(() -> reportPosition());
            sendMessage(MessageHandler.MSG_UPDATE_PROGRESS, null, 500);
        }
    }

    /**
     * Like the other post methods, this does nothing before createPlayer has created mainHandler.
     */
    public final void postPaused() {

        if (mainHandler == null) {
            return;
        }
        this.mainHandler.post(() -> notifyPaused());
    }

    private void notifyPaused() {
        if (listener != null) {
            listener.onPaused();
        }
    }

    public final void postCompleted() {

        if (mainHandler == null) {
            return;
        }
        mainHandler.post(() -> notifyCompleted());
    }

    private void notifyCompleted() {
        if (listener != null) {
            listener.onCompleted();
        }

    }

    private void notifyStopped() {
        if (listener != null) {
            listener.onStopped();
        }

    }

    /**
     * The playWhenReady field is left unchanged, so a later startPlay still plays if it was true.
     */
    @Override
    public void pause() {
        if (player == null) {
            Logger.log(tag, "resumePlay(): No media player.");
            return;
        }

        Logger.log(tag, "pausePlay():");
        player.pause();
        postPaused();
    }

    /**
     * Also starts a player that startPlay prepared without calling play().
     */
    @Override
    public void resume() {
        if (player == null) {
            Logger.log(tag, "resumePlay(): No media player.");
            return;
        }

        Logger.log(tag, "resumePlay():");
        playWhenReady = true;
        player.setPlayWhenReady(true);
    }

    /**
     * Clamps to 0–100 and scales to 0.0–1.0, e.g. 35 gives 0.35f, 150 gives 1.0f and -5 gives
     * 0.0f.
     */
    @Override
    public void setVolume(int volume) {
        if (player == null) return;
        Logger.log(tag, "setVolume(): Current volume = " + volume);
        float newVolume;
        if (volume < 0) {
            volume = 0;
        } else if (volume > 100) {
            volume = 100;
        }
        newVolume = volume * 0.01f;
        player.setVolume(newVolume);
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Milliseconds narrowed from long to int; 0 when there is no player.
     */
    @Override
    public int getDuration() {
        return player != null ? (int) player.getDuration() : 0;
    }

    /**
     * Changes only the field, which takes effect at the next startPlay, not on media already
     * loaded.
     */
    @Override
    public void setPlayWhenReady(boolean value) {
        playWhenReady = value;
    }

    /**
     * Bound to the background looper passed in by createPlayer. Only MSG_UPDATE_PROGRESS triggers
     * work, and other codes are ignored after the base call.
     */
    public class MessageHandler extends Handler {
        public static final int MSG_UPDATE_PROGRESS = 10;

        public MessageHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_UPDATE_PROGRESS) {
                ExoPlayerWrapper.tick(ExoPlayerWrapper.this);
            }
        }
    }

    /**
     * This and the following overrides only forward to the interface defaults; the wrapper acts
     * only on errors, playback state and video size.
     */
    @Override
    public void onAudioAttributesChanged(@NonNull AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
        Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
    }

    @Override
    public void onAvailableCommandsChanged(@NonNull Player.Commands commands) {
        Player.Listener.super.onAvailableCommandsChanged(commands);
    }

    @Override
    public void onCues(List<Cue> list) {
        Player.Listener.super.onCues(list);
    }

    @Override
    public void onDeviceInfoChanged(@NonNull DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.Listener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onMediaMetadataChanged(@NonNull MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onMetadata(@NonNull Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onPlaybackParametersChanged(@NonNull PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException playbackException) {
        Player.Listener.super.onPlayerErrorChanged(playbackException);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onPlaylistMetadataChanged(@NonNull MediaMetadata mediaMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
    }

    @Override
    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
    }

    @Override
    public void onSeekProcessed() {
        Player.Listener.super.onSeekProcessed();
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onTrackSelectionParametersChanged(@NonNull TrackSelectionParameters trackSelectionParameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(trackSelectionParameters);
    }

    @Override
    public void onTracksInfoChanged(@NonNull TracksInfo tracksInfo) {
        Player.Listener.super.onTracksInfoChanged(tracksInfo);
    }

    /**
     * Player volume changes, including those made by setVolume, are not forwarded to any listener.
     */
    @Override
    public void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }
}
