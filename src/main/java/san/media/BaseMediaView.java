/*
 * A FrameLayout that stacks a TextureView under a container for controls and drives playback
 * through a VideoPresenter it owns. startIfReady is the single gate: it runs when a URL is set,
 * when the view is attached and on retry, and the started flag lets it start the presenter only
 * once per cycle. The presenter's VideoViewCallback events go to the abstract show and progress
 * methods that subclasses implement, and video size events feed the texture transform that applies
 * the scale type.
 */
package san.media;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import san.presenter.VideoPresenter;
import sdk.media.AdReport;
import sdk.playback.VideoViewCallback;

/**
 * Host of an inline ad video: a TextureView the pooled player draws into, with the subclass's
 * controls in mediaContainer above it. Playback starts once a URL is set and the view is attached;
 * it pauses while the window is unfocused (when focus checking is on) and is released on detach.
 */
public abstract class BaseMediaView extends FrameLayout implements VideoViewCallback {
    public final TextureView textureView;
    public final FrameLayout mediaContainer;
    public final VideoPresenter presenter;
    public String videoUrl;
    public boolean muted = true;
    public boolean checkWindowFocus = true;
    /**
     * Guards against starting twice; setVideoUrl, retry, releasePlayer and onError clear it, so
     * each of them lets the next startIfReady begin playback again.
     */
    public boolean started;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    public int videoWidth;
    public int videoHeight;

    /**
     * Goes through setMuteState, so the player volume and the sound control stay in step.
     */
    public final View.OnClickListener soundClickListener = v -> setMuteState(!muted);

    public final View.OnClickListener retryClickListener = v -> {
        started = false;
        startIfReady();
    };

    public BaseMediaView(@NonNull Context context) {
        this(context, null);
    }

    public BaseMediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        // Added first so it sits under mediaContainer, which is drawn on top of it.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mediaContainer = new FrameLayout(context);
        addView(mediaContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        presenter = new VideoPresenter(this);
    }

    public void setVideoUrl(String url) {
        this.videoUrl = url;
        started = false;
        startIfReady();
    }

    public void setMuteState(boolean mute) {
        muted = mute;
        // Without a player only the flag and the control change; startIfReady passes muted to
        // presenter.start, so the choice applies at the next start.
        if (presenter.getPlayer() != null) {
            presenter.applyVolume(mute);
        }
        setSoundSelected(mute);
    }

    public void setCheckWindowFocus(boolean check) {
        this.checkWindowFocus = check;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        applyTransform();
    }

    /**
     * The video's size in pixels, 0x0 until known.
     */
    public Point getAdSize() {
        return new Point(videoWidth, videoHeight);
    }

    public void releasePlayer() {
        presenter.releasePlayer();
        started = false;
    }

    protected void startIfReady() {
        // A URL set before the view is attached waits here until onAttachedToWindow calls again.
        if (started || TextUtils.isEmpty(videoUrl) || !isAttachedToWindow()) {
            return;
        }
        started = true;
        presenter.setAdInfo(getAdReport());
        // Order: report info first, then start with the current mute state, then the texture view,
        // then the view-created report.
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
        // Releasing on detach keeps the player from outliving the window; a later attach starts
        // again because releasePlayer cleared started.
        releasePlayer();
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // With checking off, focus changes leave playback as it is.
        if (!checkWindowFocus) {
            return;
        }
        if (hasWindowFocus) {
            presenter.resumePlayer();
        } else {
            presenter.pausePlayer();
        }
    }

    private void applyTransform() {
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();
        // The transform waits until both the video size and the view's layout size are known;
        // onVideoSizeChanged and setScaleType try again.
        if (videoWidth == 0 || videoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float scaleX = (float) viewWidth / videoWidth;
        float scaleY = (float) viewHeight / videoHeight;
        // CENTER_CROP covers the view and crops the video; every other scale type fits the whole
        // video inside the view.
        float scale = scaleType == ImageView.ScaleType.CENTER_CROP ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        Matrix matrix = new Matrix();
        // The TextureView stretches the frame to the view, so each axis is rescaled to the video's
        // proportion around the view center. Example: a 1920x1080 video in a 1000x1000 view with
        // fit gives scale min(0.521, 0.926) = 0.521 and axis factors 1.0 and 0.5625, a 1000x562
        // picture.
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2f, viewHeight / 2f);
        textureView.setTransform(matrix);
    }

    // ------------------------------------------------------------ presenter callbacks

    @Override
    public void onStartLoad() {
        showLoading();
    }

    @Override
    public void onPreparing() {
        showPreparing();
    }

    @Override
    public void onPrepared() {
        // The duration is known once the player is prepared; onStarted sets the maximum again.
        setMaxProgress(presenter.getPlayerDuration());
    }

    @Override
    public void onStarted() {
        setMaxProgress(presenter.getPlayerDuration());
        showProgress();
        onPlayStart();
    }

    @Override
    public void onPaused() {
        notifyMediaPaused();
    }

    @Override
    public void onStopped() {
        showCover();
    }

    @Override
    public void onCompleted() {
        showComplete();
    }

    @Override
    public void onError(String reason, Throwable e) {
        // Cleared so the retry listener or a new URL can start playback again.
        started = false;
        showError(reason, e);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        applyTransform();
    }

    @Override
    public void onBuffering(int percent) {
        // Any value below 100 shows the loading state; 100 returns to the progress display.
        if (percent < 100) {
            showLoading();
        } else {
            showProgress();
        }
    }

    @Override
    public void onBufferedPosition(int position) {
        setBufferedProgress(position);
    }

    @Override
    public void onProgress(int duration, int position) {
        updateProgress(duration, position);
    }

    @Override
    public void onPausedProgress(int duration, int position) {
        updateProgress(duration, position);
    }

    // ------------------------------------------------------------ what the subclass shows

    public abstract void showPreparing();

    public abstract void setSoundSelected(boolean selected);

    public abstract void updateProgress(int duration, int progress);

    public abstract void setBufferedProgress(int progress);

    public abstract void onPlayStart();

    public abstract void onPlayResume();

    public abstract void showError(String error, Throwable throwable);

    public abstract void reset();

    public abstract void setMaxProgress(int max);

    public abstract void showProgress();

    public abstract AdReport getAdReport();

    public abstract void notifyMediaPaused();

    public abstract void showCover();

    public abstract void showComplete();

    public abstract void showLoading();
}
