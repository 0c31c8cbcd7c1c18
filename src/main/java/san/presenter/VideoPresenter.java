/*
 * Wraps a pooled player obtained from PlayerManager, forwards its playback, size and progress
 * callbacks to a VideoViewCallback, and reports ad playback events through a VideoStatsTracker.
 * start() creates the player on first use through initPlayer(), which attaches the three listener
 * fields. Methods such as setTextureView, startPlayer and pausePlayer do nothing until a player
 * exists. A PlayState field moves from IDLE to START when playback starts, then through QUARTER,
 * HALF and THREEQUARTER as progress arrives, and ends at STOP or COMPLETE. An error or
 * releasePlayer() drops the player reference, so a later start() obtains a new one.
 */
package san.presenter;

import android.view.TextureView;

import androidx.annotation.NonNull;

import app.log.Logger;
import sdk.media.AdReport;
import sdk.media.PlayerController;
import sdk.media.PlayerManager;
import sdk.playback.VideoStatsTracker;
import sdk.playback.VideoStatsTrackerImpl;
import sdk.playback.VideoViewCallback;

public class VideoPresenter {

    /**
     * The quarter, half and three-quarter states can only be entered in that order, each from the
     * one before it. STOP and COMPLETE stop the final playback result from being reported twice.
     */
    public enum PlayState {
        IDLE, START, QUARTER, HALF, THREEQUARTER, STOP, COMPLETE
    }

    VideoViewCallback viewCallback;
    VideoStatsTracker statsTracker;

    PlayerController player;

    /**
     * Starts muted. start() replaces it with the caller's flag and toggleMute() flips it.
     */
    private boolean muted = true;
    private String url;

    // 媒体播放状态
    private long startTime = 0;
    /**
     * Cached in onStarted and used by reportComplete when the player is already gone. It is reset
     * to 0 after each completion.
     */
    private int duration;
    /**
     * Becomes 1 on the first start() and is not changed again anywhere here. It is sent with the
     * play, milestone and completion reports.
     */
    private int playIndex = 0;

    /**
     * Holds the last non-zero size from the player. Zero means no size is known yet.
     */
    private int videoWidth;
    private int videoHeight;

    private AdReport adInfo;
    private PlayState state = PlayState.IDLE;

    public VideoPresenter(VideoViewCallback viewCallback) {
        this.viewCallback = viewCallback;
        statsTracker = new VideoStatsTrackerImpl();
    }


    /**
     * Every tracker report passes adInfo, so reports made before this call carry null.
     */
    public void setAdInfo(@NonNull AdReport adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * The view's onStartLoad and the startTime timestamp both come before startPlay, so prepare
     * and error latencies cover the whole load. The volume is applied, and mute or unmute
     * reported, on every call. If player creation throws, the method logs the error and returns
     * without touching the view.
     */
    public void start(String url, boolean preLoad, boolean mute, int seekTime) {
        if (player == null) {
            try {
                initPlayer();
            } catch (Exception e) {
                Logger.error("Ad.VideoPresenter", "start error :: " + e);
                return;
            }
        }

        viewCallback.onStartLoad();

        player.setPreload(preLoad);
        this.url = url;
        this.muted = mute;
        this.startTime = System.currentTimeMillis();
        applyVolume(muted);
        Logger.debug("Ad.VideoPresenter", "start");
        player.startPlay(url, seekTime);

        // Only the first call changes the index, so restarts reuse index 1.
        if (playIndex == 0) {
            playIndex++;
        }
    }

    /**
     * The pooled player is reset and re-initialised before the listeners are attached, so it
     * starts clean. If obtainPlayer returns null, nothing is attached.
     */
    public void initPlayer() {
        player = PlayerManager.getInstance().obtainPlayer();
        if (player != null) {
            player.reset();
            player.init();
            player.setPlaybackListener(playerListener);
            player.setSizeListener(sizeListener);
            player.setProgressListener(progressListener);
        }
    }

    /**
     * Resends the cached size, for example when the player reports a zero size.
     */
    public void refreshViewSize() {
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        notifyViewSize(videoWidth, videoHeight);
    }

    public boolean isPlayerReady() {
        return player != null && player.isPrepared();
    }

    // ==================================================================================================
    // 媒体播放状态变更上报区
    // ==================================================================================================
    public void reportViewCreated() {
        if (null != statsTracker) {
            statsTracker.reportCreateView(adInfo);
        }
        Logger.debug("Ad.VideoPresenter", "statsCreateView");
    }

    public void reportError(String errorCode) {
        if (null != statsTracker) {
            statsTracker.reportError(adInfo, url, System.currentTimeMillis() - startTime, errorCode);
        }
        Logger.debug("Ad.VideoPresenter", "statsError");
    }

    public void reportClose() {
        if (null != statsTracker) {
            statsTracker.reportClose(adInfo);
        }
        Logger.debug("Ad.VideoPresenter", "statsClose");
    }

    public void reportSkip() {
        if (null != statsTracker) {
            statsTracker.reportSkip(adInfo);
        }
        Logger.debug("Ad.VideoPresenter", "statsSkip");
    }

    /**
     * Always reports a start position of 0, whatever the player's position is.
     */
    private void reportStart() {
        if (null == player) {
            return;
        }
        Logger.debug("Ad.VideoPresenter", "statsStart, url = " + url);
        if (null != statsTracker) {
            statsTracker.reportStart(adInfo, 0);
        }
        Logger.debug("Ad.VideoPresenter", "statsStart");
    }

    /**
     * The argument appears only in the log line. onStarted passes the current position here.
     */
    private void reportPlay(int errorCode) {
        if (null != statsTracker) {
            statsTracker.reportPlay(adInfo, playIndex);
        }
        Logger.debug("Ad.VideoPresenter", "statsPlay : " + errorCode);
    }

    /**
     * Each milestone fires once, inside a ±500 ms window, and only from the previous state. With a
     * 20000 ms duration the marks are 5000, 10000 and 15000. A tick at 4700 in START reports the
     * quarter and moves to QUARTER. If a tick jumps past a window, that milestone and the later
     * ones never fire. quarter uses integer division, so a 10002 ms duration gives marks at 2500
     * and 7500.
     */
    private void reportProgress(final int currentPositionInMillis) {
        if (null == player) {
            return;
        }
        if (PlayState.IDLE == state || PlayState.COMPLETE == state) {
            return;
        }

        if (null != statsTracker) {
            statsTracker.updateProgress(currentPositionInMillis);
        }

        // This local shadows the cached duration field.
        int duration = player.getDuration();
        int quarter = duration / 4;
        int half = duration / 2;
        int three_quarter = quarter * 3;
        if (currentPositionInMillis >= (quarter - 500) && currentPositionInMillis <= (quarter + 500) && PlayState.START == state) {
            Logger.debug("Ad.VideoPresenter", "quarter report");
            if (null != statsTracker) {
                statsTracker.reportQuarter(adInfo, quarter, playIndex);
            }
            state = PlayState.QUARTER;
        } else if (currentPositionInMillis >= (half - 500) && currentPositionInMillis <= (half + 500) && PlayState.QUARTER == state) {
            Logger.debug("Ad.VideoPresenter", "half report");
            if (null != statsTracker) {
                statsTracker.reportHalf(adInfo, half, playIndex);
            }
            state = PlayState.HALF;
        } else if (currentPositionInMillis >= (three_quarter - 500) && currentPositionInMillis <= (three_quarter + 500) && PlayState.HALF == state) {
            Logger.debug("Ad.VideoPresenter", "threeQuarter report");
            if (null != statsTracker) {
                statsTracker.reportThreeQuarter(adInfo, three_quarter, playIndex);
            }
            state = PlayState.THREEQUARTER;
        }

    }

    /**
     * Prefers the live player's duration and falls back to the value cached in onStarted. It then
     * tells PlayerManager that this url finished.
     */
    private void reportComplete() {
        if (null != statsTracker) {
            statsTracker.reportComplete(adInfo, player != null ? player.getDuration() : duration, playIndex);
        }
        PlayerManager.getInstance().onPlayCompleted(url);
        duration = 0;
        Logger.debug("Ad.VideoPresenter", "statsComplete");
    }

    /**
     * Skipped when the player reports a zero position or zero duration, so no result is sent
     * before playback has really begun.
     */
    private void reportPlayback() {
        if (player == null) {
            return;
        }
        if (player.getCurrentPosition() == 0 || player.getDuration() == 0) {
            return;
        }
        if (null != statsTracker) {
            statsTracker.reportPlayResult(adInfo, player.getDuration(), 0, player.getCurrentPosition(),
                    videoHeight, videoWidth);
        }
    }

    private void reportPause() {
        if (null != statsTracker) {
            statsTracker.reportPause(adInfo);
        }
        Logger.debug("Ad.VideoPresenter", "statsPause");
    }

    // ==================================================================================================
    // 播放器回调区
    // ==================================================================================================
    public PlayerController.PlaybackListener playerListener = new PlayerController.PlaybackListener() {
        @Override
        public void onPreparing() {
            Logger.debug("Ad.VideoPresenter", "========== onPreparing() ==========");
            viewCallback.onPreparing();
        }

        // Prepare latency is measured from the startTime that start() recorded.
        @Override
        public void onPrepared() {
            Logger.debug("Ad.VideoPresenter", "========== onPrepared() ==========");
            if (null == player) {
                return;
            }
            viewCallback.onPrepared();
            if (null != statsTracker) {
                statsTracker.reportPrepared(adInfo, url,
                        System.currentTimeMillis() - startTime);
            }
        }

        @Override
        public void onPaused() {
            Logger.debug("Ad.VideoPresenter", "========== onPaused() ==========");
            reportPause();
            viewCallback.onPaused();
        }

        // Each start event resets milestone tracking to START and refreshes the cached duration.
        @Override
        public void onStarted() {
            Logger.debug("Ad.VideoPresenter", "========== onStarted() ==========");
            if (null == player) {
                return;
            }
            viewCallback.onStarted();
            reportStart();
            reportPlay(player.getCurrentPosition());
            state = PlayState.START;
            duration = player.getDuration();
        }

        // The playback result is reported only if playback had not already stopped or completed.
        @Override
        public void onStopped() {
            Logger.debug("Ad.VideoPresenter", "========== onStopped() ==========");
            if (state != PlayState.COMPLETE &&
                    state != PlayState.STOP) {
                reportPlayback();
            }
            state = PlayState.STOP;
            viewCallback.onStopped();
        }

        // reportComplete runs before the state check. The playback result is sent only when no
        // stop came first, and startTime is then cleared.
        @Override
        public void onCompleted() {
            Logger.debug("Ad.VideoPresenter", "========== onCompleted() ==========");
            viewCallback.onCompleted();
            reportComplete();

            if (state != PlayState.COMPLETE && state != PlayState.STOP) {
                reportPlayback();
            }

            state = PlayState.COMPLETE;

            startTime = 0;
        }


        // Dropping the reference and going back to IDLE makes the next start() obtain a player
        // again. The error latency is measured from startTime.
        @Override
        public void onError(String reason, Throwable e) {
            Logger.debug("Ad.VideoPresenter", "onError() : reason = " + reason);
            if (null != player) {
                player = null;
                state = PlayState.IDLE;
            }
            viewCallback.onError(reason, e);
            if (null != statsTracker) {
                statsTracker.reportError(adInfo, url,
                        System.currentTimeMillis() - startTime, reason);
            }
        }

    };

    public PlayerController.SizeListener sizeListener = new PlayerController.SizeListener() {
        @Override
        public void onVideoSizeChanged(int width, int height, int rotationDegrees, int pixelWidthHeightRatio) {
            // A zero dimension is ignored, and the last known size is resent instead.
            if (width == 0 || height == 0) {
                refreshViewSize();
                return;
            }
            // An unchanged size does not notify the view again.
            if (videoWidth == width && videoHeight == height) {
                return;
            }
            Logger.debug("Ad.VideoPresenter", "video size: width: " + width + ", height: " + height);
            videoWidth = width;
            videoHeight = height;
            notifyViewSize(videoWidth, videoHeight);
        }
    };

    public PlayerController.ProgressCallback progressListener = new PlayerController.ProgressCallback() {
        @Override
        public void onBuffering(int percent) {
            if (viewCallback != null) {
                viewCallback.onBuffering(percent);
            }
        }

        @Override
        public void onBufferingUpdate(int timeInMills) {
            if (player == null) {
                return;
            }
            viewCallback.onBufferedPosition(timeInMills * player.getDuration() / 100);
        }

        @Override
        public void onProgress(int currentDuration) {
            if (player == null) {
                return;
            }

            int duration = player.getDuration();

            // Clamps overshoot only when the duration is known. For example, 30120 with a 30000
            // duration becomes 30000.
            if (currentDuration > duration && duration > 0) {
                currentDuration = duration;
            }

            // Milestone reports are only fed while playing. When paused, the view gets
            // onPausedProgress instead.
            if (isPlaying()) {
                viewCallback.onProgress(duration, currentDuration);
                reportProgress(currentDuration);
            } else {
                viewCallback.onPausedProgress(duration, currentDuration);
            }
        }
    };

    // ==================================================================================================
    // 媒体播放设置区
    // ==================================================================================================
    public boolean toggleMute() {
        // Returns the new state, where true means muted.
        muted = !muted;
        applyVolume(muted);
        return muted;
    }

    /**
     * true sets volume 0 and false sets 100. The mute or unmute report is sent even when no player
     * exists yet.
     */
    public void applyVolume(boolean v) {
        if (player != null) {
            player.setVolume(v ? 0 : 100);
        }
        if (null != statsTracker) {
            if (v) {
                statsTracker.reportMute(adInfo);
            } else {
                statsTracker.reportUnmute(adInfo);
            }
        }
    }

    /**
     * Has no effect before start() or initPlayer() has created the player.
     */
    public void setTextureView(TextureView textureView) {
        if (null != player) {
            player.setTextureView(textureView);
        }
    }

    /**
     * Reports the start to the tracker. resumePlayer below sends no report.
     */
    public void startPlayer() {
        if (player == null) {
            return;
        }
        player.start();

        if (null != statsTracker) {
            statsTracker.reportPlayerStart(adInfo);
        }
    }

    public void resumePlayer() {
        if (player == null) {
            return;
        }
        player.resume();
    }

    public void pausePlayer() {
        if (player == null) {
            return;
        }
        player.pause();

        if (null != statsTracker) {
            statsTracker.reportPlayerPause();
        }

    }

    /**
     * Resets the player and detaches all three listeners before dropping the reference. state and
     * playIndex keep their values.
     */
    public void releasePlayer() {
        if (player == null) {
            return;
        }
        Logger.debug("Ad.VideoPresenter", "releasePlayer");
        player.reset();
        player.setPlaybackListener(null);
        player.setSizeListener(null);
        player.setProgressListener(null);
        player = null;
    }

    private void notifyViewSize(int videoWidth, int videoHeight) {
        if (viewCallback != null) {
            viewCallback.onVideoSizeChanged(videoWidth, videoHeight);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Returns 0 while there is no player.
     */
    public int getPlayerDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public PlayerController getPlayer() {
        return player;
    }
}
