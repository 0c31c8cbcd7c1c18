/*
 * Hosts a video player for an ad or landing page, inflating its own layout into mediaContainer and
 * switching cover image, loading spinner, play progress bar, error panel and sound button as the
 * player moves through its states. Content arrives through setAdData or setLandingPageData, which
 * both choose a video URL and load the cover image into coverView. The state methods only toggle
 * visibility on whichever views are non-null, while showComplete and notifyMediaPaused also
 * forward to the optional MediaViewListener.
 */
package san.media;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivatix.R;

import app.ads.ImageLoader;
import ad.AdData2;
import ad.LandingPage;
import sdk.media.MediaViewListener;
import sdk.media.AdReport;
import sdk.util.AdUtils;

public class MediaPlayerView extends BaseMediaView {
  /**
   * Starts false, so the preparing, error and complete states hide the sound button unless
   * setMuteButton or a caller sets this to true.
   */
  public boolean showSoundButton;
  public ImageView coverView;
  public ImageView soundButton;
  public LinearLayout errorLayout;
  public ImageView retryButton;
  public ProgressBar loadingProgress;
  public ProgressBar playProgress;
  public TextView errorText;
  public AdData2 adData;
  public LandingPage.LandingPageData landingPageData;
  public MediaViewListener mediaViewListener;

  public MediaPlayerView(@NonNull Context context) {
    super(context);

    // Runs after super(context), because initViews adds the inflated tree to mediaContainer.
    initViews(context);
  }

  @Override public void showPreparing() {
    if (coverView != null) {
      coverView.setVisibility(View.VISIBLE);
    }
    if (loadingProgress != null) {
      loadingProgress.setVisibility(View.VISIBLE);
    }
    if (soundButton != null) {
      soundButton.setVisibility(showSoundButton ? VISIBLE : GONE);
    }
  }

  @Override public void setSoundSelected(boolean selected) {
    if (soundButton != null) {
      soundButton.setSelected(selected);
    }
  }

  /**
   * The duration argument is ignored, so progress must be in the same units as the max passed to
   * setMaxProgress.
   */
  @Override public void updateProgress(int duration, int progress) {
    if (playProgress != null) {
      playProgress.setProgress(progress);
    }
  }

  @Override public void setBufferedProgress(int progress) {
    if (playProgress != null) {
      playProgress.setSecondaryProgress(progress);
    }
  }

  @Override public void onPlayStart() {}

  @Override public void onPlayResume() {}

  /**
   * The layout must contain retry_button and sound_button, since both get listeners here without
   * null checks. A repeated call replaces the earlier tree because mediaContainer is cleared
   * first.
   */
  public final void initViews(Context context) {
    View view = FrameLayout.inflate(context, R.layout.media_player_view, null);
    coverView = (ImageView) view.findViewById(R.id.cover_image);

    loadingProgress = (ProgressBar) view.findViewById(R.id.loading_progress);
    playProgress = (ProgressBar) view.findViewById(R.id.play_progress);

    soundButton = (ImageView) view.findViewById(R.id.sound_button);

    errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);
    retryButton = (ImageView) view.findViewById(R.id.retry_button);
    errorText = (TextView) view.findViewById(R.id.error_text);

    retryButton.setOnClickListener(retryClickListener);
    // Sets the mute state to false before the sound button's click listener is attached.
    setMuteState(false);
    soundButton.setOnClickListener(soundClickListener);
    mediaContainer.removeAllViews();
    mediaContainer.addView(view);
  }

  /**
   * Only the error string picks the message, and the throwable is unused.
   */
  @Override public void showError(String error, Throwable throwable) {
    if (loadingProgress != null) {
      loadingProgress.setVisibility(View.GONE);
    }
    if (coverView != null) {
      coverView.setVisibility(View.VISIBLE);
    }
    if (playProgress != null) {
      playProgress.setVisibility(View.GONE);
    }
    if (errorLayout != null) {
      errorLayout.setVisibility(View.VISIBLE);
    }
    if (soundButton != null) {
      soundButton.setVisibility(showSoundButton ? VISIBLE : GONE);
    }

    // Any other error, including null, keeps this generic message. Because each literal is on the
    // left of equals, a null error string is simply compared and not dereferenced.
    String message = getResources().getString(R.string.media_play_error);

    // I/O and network failures get their own message
    if ("error_io".equals(error) || "error_open_failed".equals(error) || "error_network".equals(error)) {
      message = getResources().getString(R.string.media_network_error);
    }

    // errorText is not null-checked, unlike the other views in this method.
    errorText.setText(message);
  }

  @Override public void reset() {}

  @Override public void setMaxProgress(int max) {
    if (playProgress != null) {
      playProgress.setMax(max);
    }
  }

  @Override public void showProgress() {
    if (coverView != null) {
      coverView.setVisibility(View.GONE);
    }
    if (errorLayout != null) {
      errorLayout.setVisibility(View.GONE);
    }
    if (loadingProgress != null) {
      loadingProgress.setVisibility(GONE);
    }
    if (playProgress != null) {
      playProgress.setVisibility(VISIBLE);
    }
    if (soundButton != null) {
      // without ad video info, or when the ad forces it, the sound button is always shown
      if (adData == null || adData.getVideoInfo() == null || adData.getVideoInfo().isSoundButtonForced()) {
        soundButton.setVisibility(VISIBLE);
      } else {
        // With forcing off, the button follows showSoundButton, as in the other states.
        soundButton.setVisibility(showSoundButton ? VISIBLE : GONE);
      }
    }
  }

  @Override public void setScaleType(ImageView.ScaleType scaleType) {
    super.setScaleType(scaleType);
    // Keeps the cover image scaled the same way as the video.
    coverView.setScaleType(scaleType);
  }

  /**
   * Returns an empty report when there is no ad data or no ad info. Otherwise it copies ad-level
   * ids and AdInfo fields into the report.
   */
  @Override public AdReport getAdReport() {
    AdReport report = new AdReport();
    if (adData != null && adData.getAdInfo() != null) {
      report.setPlacementId(adData.getPlacementId());
      report.setAdId(adData.getAdId());

      report.setCreativeId(adData.getCreativeId());
      report.setRequestId(adData.getRequestId());
      report.setSourceId(adData.getAdInfo().getSourceId());
      report.setFormat(adData.getAdInfo().getFormat());

      report.setCampaignId(adData.getAdInfo().getCampaignId());
      report.setCreativeType(adData.getAdInfo().getCreativeType());
      report.setAdvertiserId(adData.getAdInfo().getAdvertiserId());
      report.setDspName(adData.getAdInfo().getDspName());
    }
    return report;
  }

  public void setAdData(@NonNull AdData2 adData) {
    this.adData = adData;

    // prefer the cached video, fall back to the ad's own video URL
    String cachedUrl = AdUtils.getCachedVideoUrl(adData);
    // For example, a null or empty cached URL falls back to getVideoUrl(). getVideoInfo() must be
    // non-null here, although showProgress tolerates a null value.
    setVideoUrl(TextUtils.isEmpty(cachedUrl) ? this.adData.getVideoInfo().getVideoUrl() : cachedUrl);

    ImageLoader.getInstance().loadImage(getContext(), this.adData.getVideoInfo().getCoverUrl(), coverView);
  }

  /**
   * Does no cache lookup, and it leaves adData unchanged, so any earlier ad data still decides
   * sound button visibility in showProgress.
   */
  public void setLandingPageData(@NonNull LandingPage.LandingPageData landingPageData) {
    this.landingPageData = landingPageData;
    setVideoUrl(landingPageData.getVideoUrl());
    ImageLoader.getInstance().loadImage(getContext(), this.landingPageData.getCoverUrl(), coverView);
  }

  public void setMediaViewListener(MediaViewListener mediaViewListener) {
    this.mediaViewListener = mediaViewListener;
  }

  /**
   * Does nothing when no listener has been set.
   */
  @Override public void notifyMediaPaused() {
    if (mediaViewListener != null) {
      mediaViewListener.onMediaPaused();
    }
  }

  @Override public void showCover() {
    if (coverView != null) {
      coverView.setVisibility(VISIBLE);
    }
  }

  /**
   * Restores the cover and hides the play bar before telling the listener that playback completed.
   */
  @Override public void showComplete() {
    if (coverView != null) {
      coverView.setVisibility(VISIBLE);
    }
    if (playProgress != null) {
      playProgress.setVisibility(GONE);
    }
    if (soundButton != null) {
      soundButton.setVisibility(showSoundButton ? VISIBLE : GONE);
    }

    if (mediaViewListener != null) {
      mediaViewListener.onComplete();
    }
  }

  @Override public void showLoading() {
    if (loadingProgress != null) {
      loadingProgress.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The new button must be non-null, since it gets the same click listener straight away. Its
   * visibility in later states follows the given showSoundButton flag.
   */
  public void setMuteButton(ImageView soundButton, boolean showSoundButton) {
    // hide the built-in button before it is replaced
    if (this.soundButton != null) {
      this.soundButton.setVisibility(GONE);
    }
    this.soundButton = soundButton;
    this.soundButton.setOnClickListener(soundClickListener);
    this.showSoundButton = showSoundButton;
  }
}
