/*
 * Hosts the video. prepare releases any earlier player, adds a TextureView or SurfaceView as the
 * first child, creates the player for the source, hands it the current surface or holder and
 * starts preparation. From then on the nested PlayerEvents turns player callbacks into calls on
 * every registered PlayerEngine.Listener. TextureListener and HolderCallback pass render-surface
 * changes to both the player and any SurfaceListener listeners. The player is replaced on each
 * prepare and cleared by release, so every command and Session getter checks it for null first.
 */
package com.talnero.siplayer.external.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.multimedia.player.Parameters;
import com.talnero.siplayer.PlaybackInfo;
import com.talnero.siplayer.external.comp.OrientationComp;
import com.talnero.siplayer.player.base.PlayerException;
import com.talnero.siplayer.source.VideoSource;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.log.Logger;
import app.media.player.PlayerStates;
import app.media.player.core.engine.PlayerEngine;
import app.media.player.helper.SourceHelper;
import app.media.player.item.LiveItem;
import app.media.player.item.OnlineItem;
import app.media.player.item.PlaybackItem;
import app.media.player.view.surface.SurfaceListener;
import app.player.PlaybackSession;
import app.player.PlayerController;
import app.player.PlayerView;
import app.player.core.Player2;
import app.player.core.PlayerBase;
import app.player.core.PlayerFactory;

/**
 * The view a video plays in. Set a source, then prepare: the view makes the player the source's
 * player type names through PlayerFactory ("ijk": the ijk player) and reports the player's states
 * (app.media.player.PlayerStates) to its listeners' onPlayStateChanged: 3 preparing, 4 prepared
 * (call startPlayback / play), 40 playing, 50 paused, 70 completed (restartPlayback plays it again).
 * The picture is drawn in a TextureView (render type 4, the default) or a SurfaceView (type 0).
 */
public class SIVideoView extends FrameLayout implements PlayerView {
    private static final String TAG = "SIVideoView";

    public static final int RENDER_TYPE_SURFACE_VIEW = 0;
    public static final int RENDER_TYPE_TEXTURE_VIEW = 4;

    /**
     * Copy-on-write, so callbacks can iterate while a listener adds or removes itself. addListener
     * rejects duplicates, so each listener hears each event once.
     */
    private final CopyOnWriteArrayList<PlayerEngine.Listener> listeners = new CopyOnWriteArrayList<>();
    private final OrientationComp orientationComp;
    private PlayerController uiController;
    private int renderType = RENDER_TYPE_TEXTURE_VIEW;
    /**
     * The current render child; it is kept across prepares and replaced only when the render type
     * changes.
     */
    private View renderView;
    /**
     * The latest surface or holder from the render view. It is stored because the render callbacks
     * may fire before the player exists, and prepare then hands it to the new player.
     */
    private Surface surface;
    private SurfaceHolder surfaceHolder;
    private VideoSource source;
    private PlayerBase player;
    /**
     * Kept so the mute choice survives a new player: prepare applies it to each one it creates.
     */
    private boolean muted;
    /**
     * The video size reported by the player. It is zero until the first onVideoSizeChanged and
     * again after a release; onMeasure only fits the ratio when both values are positive.
     */
    private int videoWidth;
    private int videoHeight;

    public SIVideoView(@NonNull Context context) {
        this(context, null);
    }

    public SIVideoView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SIVideoView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts from the current configuration's orientation, so the first configuration change
        // notifies listeners only if it differs.
        orientationComp = new OrientationComp(context.getResources().getConfiguration().orientation);
    }

    public void setPlayerUIController(PlayerController controller) {
        uiController = controller;
        if (controller != null) {
            // The controller is attached to this view at once; a null controller just clears the
            // field.
            controller.attachView(this);
        }
    }

    /**
     * RENDER_TYPE_TEXTURE_VIEW or RENDER_TYPE_SURFACE_VIEW; it takes effect at the next prepare.
     */
    public void setDefaultRenderType(int type) {
        renderType = type;
    }

    public void addPlayerListener(PlayerEngine.Listener listener) {
        addListener(listener);
    }

    public void setSource(VideoSource source) {
        this.source = source;
    }

    public VideoSource getSource() {
        return source;
    }

    /**
     * Makes the player for the source and starts preparing it (state 3); state 4 follows when it
     * can play. A player of an earlier source is released first.
     */
    public void prepare() {
        if (source == null) {
            Logger.warn(TAG, "prepare without a source");
            return;
        }
        // Release runs first, so the old player's last states reach listeners before the new
        // one's, and the old video size is reset.
        releasePlayer();
        // The render view is set up before the player exists; a newly created view delivers its
        // surface later through setSurface or setSurfaceHolder, which then pass it to the player.
        setupRenderView();
        // playerTypeOf gives IJKPLAYER for an "ijk" config in any letter case, and null otherwise.
        player = PlayerFactory.createPlayer(getContext(), playerTypeOf(source));
        // A fresh PlayerEvents for each player, so its lastState starts at IDLE for every new
        // playback.
        player.setListener(new PlayerEvents());
        player.setStreamInfo(createItem(source));
        if (player.getState() == PlayerStates.ERROR) {
            // setStreamInfo reported the error (610) already.
            return;
        }
        player.setMute(muted);
        // At most one of surface and holder is set, because a TextureView sets only the surface, a
        // SurfaceView sets only the holder, and switching view type clears both.
        if (surface != null) {
            player.setSurface(surface);
        } else if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        // The controller is prepared before player.prepare, ahead of any state the new player
        // reports.
        if (uiController != null) {
            uiController.prepare();
        }
        player.prepare();
    }

    /**
     * Starts a prepared player, at the source's resume position when it has one.
     */
    public void startPlayback() {
        if (player == null) {
            return;
        }
        // Without a player nothing happens; otherwise the start position comes from SourceHelper,
        // given the source and the player's duration.
        player.start(SourceHelper.getBoundedValue(source, player.getDuration()));
    }

    public void play() {
        startPlayback();
    }

    /**
     * Plays a completed video again from the start.
     */
    public void restartPlayback() {
        if (player != null) {
            player.restart();
        }
    }

    public void restart() {
        restartPlayback();
    }

    /**
     * Goes on playing a paused video.
     */
    public void resumePlayback() {
        if (player != null) {
            player.resume();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void seekTo(long positionMs) {
        if (player != null) {
            player.seekTo(positionMs);
        }
    }

    /**
     * The player's state (PlayerStates), IDLE while there is none.
     */
    public int getPlaybackState() {
        // With no player it reports IDLE, the same value PlayerEvents starts lastState from.
        return player == null ? PlayerStates.IDLE : player.getState();
    }

    public void setMute(boolean mute) {
        // Remembered even without a player, so the next prepare applies it.
        muted = mute;
        if (player != null) {
            player.setMute(mute);
        }
    }

    /**
     * Releases the player; the view keeps its source and listeners and can be prepared again.
     */
    public void release() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (player != null) {
            // The field is cleared before release, so anything reached during release, such as
            // Session getters or onPositionChanged, already sees no player.
            PlayerBase released = player;
            player = null;
            released.release();
            // The listener goes last, so the released state (-20) still reaches the listeners.
            released.setListener(null);
        }
        // Resetting the size stops onMeasure from forcing the old aspect ratio until the next
        // video reports its size.
        videoWidth = 0;
        videoHeight = 0;
    }

    private static Parameters.PlayerType playerTypeOf(VideoSource source) {
        // The literal is the receiver, so a null type string simply fails the comparison.
        return "ijk".equalsIgnoreCase(source.getPlayerConfig().getPlayerType())
                ? Parameters.PlayerType.IJKPLAYER : null;
    }

    private static PlaybackItem createItem(VideoSource source) {
        String url = source.getPlayUrl();
        String key = source.getSourceKey();
        String sessionId = source.getSessionId();
        String itemId = source.getItemId();
        // Live is checked before online, so a source that is both becomes a LiveItem; only a
        // source that is neither plays from its local path.
        if (source.isLive()) {
            return new LiveItem(url, key, sessionId, itemId);
        }
        if (source.isOnline()) {
            return new OnlineItem(url, key, sessionId, itemId);
        }
        return new PlaybackItem(source.getLocalPath(), key, sessionId, itemId);
    }

    private void setupRenderView() {
        // Any type other than 0 means a TextureView, so unknown values fall back to texture
        // rendering.
        boolean texture = renderType != RENDER_TYPE_SURFACE_VIEW;
        // An existing view of the right kind is reused along with its surface, so preparing again
        // with the same type needs no new surface callback.
        if (renderView != null && (renderView instanceof TextureView) == texture) {
            return;
        }
        if (renderView != null) {
            removeView(renderView);
            // The old surface references go with the old view; the new view reports its own
            // through the listeners below.
            surface = null;
            surfaceHolder = null;
        }
        if (texture) {
            TextureView textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(new TextureListener());
            renderView = textureView;
        } else {
            SurfaceView surfaceView = new SurfaceView(getContext());
            surfaceView.getHolder().addCallback(new HolderCallback());
            renderView = surfaceView;
        }
        // Added at index 0, so it sits behind any other children of this view.
        addView(renderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * The render view keeps the video's aspect ratio inside this view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (renderView == null || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Compares aspect ratios by cross-multiplying in long, which avoids both rounding and int
        // overflow. Example: a 1920x1080 video in a 1000x1000 view gives 1920*1000 > 1000*1080, so
        // the video is wider; height becomes 1000*1080/1920 = 562 and width stays 1000.
        if ((long) videoWidth * height > (long) width * videoHeight) {
            height = (int) ((long) width * videoHeight / videoWidth);
        } else {
            width = (int) ((long) height * videoWidth / videoHeight);
        }
        // Only the render child is measured again; this view keeps the size its parent gave it,
        // and Gravity.CENTER centres the child.
        renderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationComp.onOrientationChanged(newConfig.orientation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The controller gets the touch first; the FrameLayout handles it only when the controller
        // declines.
        if (uiController != null && uiController.onTouch(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isLandscape() {
        // Read from the current resources at the moment each surface callback fires, not from
        // OrientationComp.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    // ---- PlayerView ----

    @Override
    public void addListener(PlayerEngine.Listener eventListener) {
        if (eventListener != null && !listeners.contains(eventListener)) {
            listeners.add(eventListener);
        }
    }

    @Override
    public void removeListener(PlayerEngine.Listener eventListener) {
        listeners.remove(eventListener);
    }

    @Override
    public void setSurface(Surface surface) {
        // Stored first so a later prepare can reuse it; null, as on texture destruction, is passed
        // on as well.
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
        // Only listeners that also implement SurfaceListener hear of the new surface.
        for (PlayerEngine.Listener listener : listeners) {
            if (listener instanceof SurfaceListener) {
                ((SurfaceListener) listener).onSurfaceChanged(surface, isLandscape());
            }
        }
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
        for (PlayerEngine.Listener listener : listeners) {
            if (listener instanceof SurfaceListener) {
                ((SurfaceListener) listener).onSurfaceHolderChanged(holder, isLandscape());
            }
        }
    }

    @Override
    public void setSize(int width, int height) {
        // Reports the render view's size, not the video's; the video size arrives through
        // onVideoSizeChanged.
        for (PlayerEngine.Listener listener : listeners) {
            listener.onRenderSizeChanged(width, height);
        }
    }

    @Override
    public <T> T getComponent(Class<T> t) {
        // The orientation component is checked before the controller, so a type that matches both
        // yields the OrientationComp; any other type gives null.
        if (t.isInstance(orientationComp)) {
            return t.cast(orientationComp);
        }
        if (uiController != null && t.isInstance(uiController)) {
            return t.cast(uiController);
        }
        return null;
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public PlaybackSession getSession() {
        // A new Session on each call, but it copies nothing: every getter reads the view's current
        // source and player, so it follows later prepares and releases.
        return new Session();
    }

    private final class Session implements PlaybackSession {
        @Override
        public String getUrl() {
            return SourceHelper.getPlayUrl(source);
        }

        @Override
        public long getPosition() {
            return player == null ? 0L : player.getCurrentPosition();
        }

        @Override
        public long buffer() {
            return player == null ? 0L : player.getBufferingPosition();
        }

        @Override
        public long getDuration() {
            return player == null ? 0L : player.getDuration();
        }

        @Override
        public void seekTo(long positionMs) {
            SIVideoView.this.seekTo(positionMs);
        }

        @Override
        public int getState() {
            return getPlaybackState();
        }

        @Override
        public PlaybackInfo getPlaybackInfo() {
            // Builds a fixed snapshot from the live getters; with no player it holds position 0,
            // duration 0 and IDLE.
            return new PlaybackInfo(getUrl(), getPosition(), getDuration(), getState());
        }

        @Override
        public VideoSource getVideoSource() {
            return source;
        }

        @Override
        public String getTitle() {
            return SourceHelper.getTitle(source);
        }
    }

    private final class TextureListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
            // The Surface wraps the SurfaceTexture; the size is reported after it, so listeners
            // already have the surface when the size arrives.
            setSurface(new Surface(texture));
            setSize(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
            setSize(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
            // The old Surface is taken before clearing the field; the player and listeners are
            // told of null, and only then is the Surface released, so the player is detached
            // before release.
            Surface old = surface;
            setSurface(null);
            if (old != null) {
                old.release();
            }
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
        }
    }

    private final class HolderCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
            // The holder arrives here and its size in surfaceChanged, which follows.
            setSurfaceHolder(holder);
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            setSize(width, height);
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            // The holder is cleared and passed to the player as null; the SurfaceView owns its
            // surface, so nothing is released here.
            setSurfaceHolder(null);
        }
    }

    /**
     * Turns the player's events into the listeners' callbacks.
     */
    private final class PlayerEvents implements Player2.PlayerListener {
        /**
         * The last state seen, used to judge what a new state follows; it starts at IDLE for each
         * player.
         */
        private int lastState = PlayerStates.IDLE;
        /**
         * The state that buffering interrupted, so playing after buffering is judged by the state
         * before it.
         */
        private int beforeBuffering = PlayerStates.IDLE;

        @Override
        public void onError(PlayerException exception) {
            Logger.warn(TAG, "player error " + exception);
            for (PlayerEngine.Listener listener : listeners) {
                listener.onPlayerError(exception);
            }
        }

        @Override
        public void onStateChanged(int state) {
            int previous = lastState;
            lastState = state;
            // Example: PAUSED, then BUFFERING, then PLAYING. beforeBuffering is PAUSED, so the
            // PLAYING reaches listeners as onResumed, not onStarted.
            int playingFrom = previous == PlayerStates.BUFFERING ? beforeBuffering : previous;
            // Recorded only on entering buffering, so a repeated BUFFERING does not overwrite the
            // earlier state with BUFFERING.
            if (state == PlayerStates.BUFFERING && previous != PlayerStates.BUFFERING) {
                beforeBuffering = previous;
            }
            for (PlayerEngine.Listener listener : listeners) {
                // Each listener gets the raw state first, then the end of loading if buffering
                // just ended, then the matching event.
                listener.onPlayStateChanged(state);
                if (previous == PlayerStates.BUFFERING) {
                    listener.onLoadingChanged(false);
                }
                switch (state) {
                    case PlayerStates.BUFFERING:
                        listener.onLoadingChanged(true);
                        break;
                    case PlayerStates.PLAYING:
                        // PLAYING after PLAYING, directly or across buffering, fires nothing more;
                        // from any other state, such as PREPARED, it counts as a start.
                        if (playingFrom == PlayerStates.PAUSED) {
                            listener.onResumed();
                        } else if (playingFrom != PlayerStates.PLAYING) {
                            listener.onStarted();
                        }
                        break;
                    case PlayerStates.PAUSED:
                        listener.onPaused();
                        break;
                    case PlayerStates.STOPPED:
                        listener.onStopped();
                        break;
                    case PlayerStates.COMPLETED:
                        listener.onFinish();
                        break;
                    case PlayerStates.RELEASED:
                        listener.onReleased();
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onSeekComplete(long pos) {
            for (PlayerEngine.Listener listener : listeners) {
                listener.onSeekTo(pos);
            }
        }

        @Override
        public void onPositionChanged(long pos) {
            // The duration comes from the current player and is 0 once it has been released,
            // because releasePlayer clears the field first.
            long duration = player == null ? 0L : player.getDuration();
            for (PlayerEngine.Listener listener : listeners) {
                listener.onProgressUpdate(pos, duration);
            }
        }

        @Override
        public void onPrepared() {
            Logger.debug(TAG, "first frame of " + SourceHelper.getPlayUrl(source));
        }

        @Override
        public void onAudioTracks(List<String> audioTracks) {
            for (PlayerEngine.Listener listener : listeners) {
                // Events without their own callback go through onEvent under a name: audio_tracks,
                // quality_changed or metadata.
                listener.onEvent("audio_tracks", audioTracks);
            }
        }

        @Override
        public void onInfo(int code, int messageId, boolean orientation) {
            for (PlayerEngine.Listener listener : listeners) {
                // The code and message id are packed into a two-element int array.
                listener.onEvent("quality_changed", new int[]{code, messageId});
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int degree, float ratio) {
            // The size is stored for onMeasure and written to the source; requestLayout then runs
            // the measure that fits the render view to the new ratio.
            videoWidth = width;
            videoHeight = height;
            SourceHelper.setDimensions(source, width, height);
            requestLayout();
            for (PlayerEngine.Listener listener : listeners) {
                listener.onVideoSizeChanged(width, height, degree, ratio);
            }
        }

        @Override
        public void onMetadata(Map<String, Object> metadata) {
            for (PlayerEngine.Listener listener : listeners) {
                listener.onEvent("metadata", metadata);
            }
        }

        @Override
        public void onBufferingEnd() {
            for (PlayerEngine.Listener listener : listeners) {
                listener.onBufferingEnd();
            }
        }

        @Override
        public void onProgress(long progress, long time) {
            for (PlayerEngine.Listener listener : listeners) {
                listener.onPositionUpdate(progress, time);
            }
        }
    }
}
