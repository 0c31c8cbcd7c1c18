/*
 * Drives one ad video through a VideoPresenter and turns the presenter's callbacks into tracker
 * pings and subclass hooks. The view stacks textureView under contentContainer. startIfReady runs
 * once a non-empty URL is set and the view is attached; it builds the tracking data and an
 * AdReport, then starts the presenter. Playback callbacks such as onStarted, onProgress,
 * onCompleted and onError send the matching URL lists from the lazily built TrackingInfo, then
 * call the abstract hooks. Detaching releases the player and clears started, so reattaching starts
 * playback again. Window focus pauses and resumes playback unless checkWindowFocus is off.
 */
package san.mediaview;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ad.attribution.ActionParamBuilder;
import core.tracking.TrackingInfo;
import san.ads.AdInfo;
import san.presenter.VideoPresenter;
import sdk.media.AdReport;
import sdk.playback.VideoViewCallback;

/**
 * Host of a full-screen ad video: the TextureView the pooled player draws into, the subclass's
 * screen in contentContainer above it, and the video's trackers (buildTrackingInfo), which are
 * sent as playback reaches start, the quartiles, the end, pause/resume, skip, close and errors.
 * Playback starts once a URL is set and the view is attached.
 */
public abstract class BaseMediaView extends FrameLayout implements VideoViewCallback {
    public final TextureView textureView;
    public final FrameLayout contentContainer;
    public final VideoPresenter presenter;
    public String videoUrl;
    /**
     * Starts true, and startIfReady passes it to presenter.start, so a video plays silently until
     * setMuteState(false) is called.
     */
    public boolean muted = true;
    public boolean checkWindowFocus = true;
    /**
     * Makes startIfReady start the presenter at most once per URL or attach; setVideoUrl and
     * releasePlayer clear it.
     */
    public boolean started;
    /**
     * Tells the first onStarted, which sends the impression and start trackers, from later ones,
     * which send resume trackers. Nothing in this class resets it, so a restart after
     * releasePlayer reports a resume.
     */
    public boolean rendered;
    public int videoWidth;
    public int videoHeight;
    /**
     * Counts the quartile tracker lists already sent (0 to 3), so each quartile fires once even
     * though onProgress is called many times.
     */
    public int quartilesSent;
    /**
     * Cached by tracking() on first use and rebuilt on every start, so it reflects what the
     * subclass returns at that moment.
     */
    public TrackingInfo trackingInfo;

    public final View.OnClickListener muteClickListener = v -> setMuteState(!muted);

    public BaseMediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentContainer = new FrameLayout(context);
        addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The presenter receives this view as its VideoViewCallback, which is how the callback
        // methods below are reached.
        presenter = new VideoPresenter(this);
    }

    public void setVideoUrl(String url) {
        this.videoUrl = url;
        // Clearing started lets a new URL restart playback; if the view is not attached yet,
        // startIfReady returns and onAttachedToWindow starts it later.
        started = false;
        startIfReady();
    }

    public void setMuteState(boolean mute) {
        muted = mute;
        // Volume is applied only when a player exists; muted is stored either way, so the next
        // start uses it, and onMuteChanged always runs.
        if (presenter.getPlayer() != null) {
            presenter.applyVolume(mute);
        }
        onMuteChanged(mute);
    }

    public void setCheckWindowFocus(boolean check) {
        this.checkWindowFocus = check;
    }

    public int getDuration() {
        return presenter.getPlayerDuration();
    }

    /**
     * The video's size in pixels, 0x0 until known.
     */
    public Point getAdSize() {
        return new Point(videoWidth, videoHeight);
    }

    public void stopPlayback() {
        // Only pauses; the player is kept until releasePlayer.
        presenter.pausePlayer();
    }

    public void releasePlayer() {
        presenter.releasePlayer();
        // Clearing started lets the next attach or setVideoUrl start the video again.
        started = false;
    }

    public void reportClose() {
        // Trackers go out before the presenter's own report; tracking() builds the info if
        // playback never started.
        send(tracking().closeUrls);
        presenter.reportClose();
    }

    public void reportSkip() {
        send(tracking().skipUrls);
        presenter.reportSkip();
    }

    public void reportError(String errorCode) {
        send(tracking().errorUrls);
        presenter.reportError(errorCode);
    }

    public void reportCompanionShown() {
        send(tracking().creativeViewUrls);
    }

    private TrackingInfo tracking() {
        // Lazy build, so report methods and callbacks that arrive before startIfReady still have
        // URL lists to read.
        if (trackingInfo == null) {
            trackingInfo = buildTrackingInfo();
        }
        return trackingInfo;
    }

    private void send(List<String> urls) {
        // Null or empty lists are skipped; each non-empty list is reported under AdInfo.SHOW with
        // the ad id.
        if (urls != null && !urls.isEmpty()) {
            ActionParamBuilder.reportUrls(urls, AdInfo.SHOW, tracking().adId, null);
        }
    }

    private AdReport buildAdReport() {
        // Reads the TrackingInfo that startIfReady has just rebuilt, so the report and the
        // trackers carry the same ids.
        TrackingInfo info = tracking();
        AdReport report = new AdReport();
        report.setAdId(info.adId);
        report.setPlacementId(info.placementId);
        report.setCreativeId(info.creativeId);
        report.setRequestId(info.requestId);
        return report;
    }

    protected void startIfReady() {
        // All three preconditions must hold. For example, with a URL set but the view detached,
        // this returns without marking started, and the attach callback tries again.
        if (started || TextUtils.isEmpty(videoUrl) || !isAttachedToWindow()) {
            return;
        }
        started = true;
        // Rebuilt before buildAdReport, which reads it through tracking().
        trackingInfo = buildTrackingInfo();
        presenter.setAdInfo(buildAdReport());
        presenter.start(videoUrl, false, muted, 0);
        presenter.setTextureView(textureView);
        presenter.reportViewCreated();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startIfReady();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The player is released before the view leaves the window, and started is cleared for a
        // later reattach.
        releasePlayer();
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // With the check off, focus changes neither pause nor resume the player.
        if (!checkWindowFocus) {
            return;
        }
        if (hasWindowFocus) {
            presenter.resumePlayer();
        } else {
            presenter.pausePlayer();
        }
    }

    // ------------------------------------------------------------ presenter callbacks

    @Override
    public void onStartLoad() {
        onBufferingStart();
    }

    @Override
    public void onPreparing() {
    }

    @Override
    public void onPrepared() {
        onDurationReady(presenter.getPlayerDuration());
    }

    @Override
    public void onStarted() {
        // First start only: impression and start trackers, then onRenderStart and onPlayStarted,
        // in that order.
        if (!rendered) {
            rendered = true;
            send(tracking().impressionUrls);
            send(tracking().startUrls);
            onRenderStart();
            onPlayStarted();
        } else {
            send(tracking().resumeUrls);
            onPlayResumed();
        }
    }

    @Override
    public void onPaused() {
        send(tracking().pauseUrls);
        onPlayPaused();
    }

    @Override
    public void onStopped() {
        onPlayStopped();
    }

    @Override
    public void onCompleted() {
        send(tracking().completeUrls);
        onVideoComplete();
    }

    @Override
    public void onError(String reason, Throwable e) {
        send(tracking().errorUrls);
        onPlayError(reason, e);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Stored for getAdSize, which returns 0x0 until this is called.
        videoWidth = width;
        videoHeight = height;
    }

    @Override
    public void onBuffering(int percent) {
        // Any report below 100 percent counts as buffering, so onBufferingStart may be called many
        // times in a row before one onBufferingEnd at 100.
        if (percent < 100) {
            onBufferingStart();
        } else {
            onBufferingEnd();
        }
    }

    @Override
    public void onBufferedPosition(int position) {
        onBufferingUpdate(position);
    }

    @Override
    public void onProgress(int duration, int position) {
        // A duration of 0 or less skips quartiles, since the division would be meaningless, but
        // the progress hook still runs.
        if (duration > 0) {
            // Which quarter has been reached: with duration 20000 and position 10500,
            // 4*10500/20000 = 2.
            int quarter = 4 * position / duration;
            // Catches up when progress jumps: going from 0 to quarter 2 sends first quartile, then
            // midpoint. The cap of 3 means reaching the end sends no fourth list; onCompleted
            // sends the complete trackers.
            while (quartilesSent < Math.min(quarter, 3)) {
                quartilesSent++;
                send(quartilesSent == 1 ? tracking().firstQuartileUrls
                        : quartilesSent == 2 ? tracking().midpointUrls : tracking().thirdQuartileUrls);
            }
        }
        // The hook receives position first, then duration, the reverse of this method's arguments.
        onProgressUpdate(position, duration);
    }

    @Override
    public void onPausedProgress(int duration, int position) {
        // Progress while paused updates the subclass's display but never sends quartile trackers.
        onProgressUpdate(position, duration);
    }

    // ------------------------------------------------------------ what the subclass shows

    public abstract TrackingInfo buildTrackingInfo();

    public abstract void onVideoComplete();

    public abstract void onPlayStopped();

    /**
     * Also called from onStartLoad and for every buffering report below 100 percent, so it must
     * tolerate repeated calls.
     */
    public abstract void onBufferingStart();

    public abstract void onBufferingEnd();

    public abstract void onMuteChanged(boolean mute);

    public abstract void onProgressUpdate(int progress, int duration);

    public abstract void onPlayResumed();

    public abstract void onPlayStarted();

    public abstract void onSeekComplete();

    public abstract void onBufferingUpdate(int time);

    public abstract void onRenderStart();

    public abstract void onDurationReady(int duration);

    public abstract void onPlayError(String reason, Throwable e);

    public abstract void onPlayPaused();
}
