/*
 * Full-screen video ad view that plays a video under an info card, a mute control and a countdown
 * close control, then switches to a companion view or a built end card when playback ends or
 * fails. setAdData drives setup: it picks the parsed VAST ad when there is one, chooses the video
 * source, binds card text and buttons, and builds the companion view. Player callbacks from the
 * base view then update the spinner, progress, reward and visibility. Shared flags record which
 * phase has been reached and steer later close and reward handling, and every close request passes
 * through handleClose.
 */
package san.mediaview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivatix.R;
import com.brivatix.ads.AdFormat;

import java.util.ArrayList;
import java.util.List;

import ad.AdData2;
import ad.AdMaterial;
import ad.AdTracking;
import app.common.AdFilter;
import app.player.cache.NetworkChecker;
import core.dialog.RewardCloseDialog;
import core.fullscreen.CardAnimator;
import core.fullscreen.MediaViewListener;
import app.log.Logger;
import sdk.util.AdUtils;
import core.tracking.TrackingInfo;
import app.ads.ImageLoader;
import lib.common.res.ResourceUtils;
import san.util.DisplayUtils;
import san.vast.TrackingEvent;
import san.vast.VastAd;
import san.vast.VastEvent;
import san.widget.CtaButton;

public class FullScreenMediaView extends BaseMediaView {


    /**
     * Set by setAdData and read without null checks by the binding and progress methods, so
     * setAdData must run before playback starts.
     */
    public AdData2 adData;
    /**
     * Parsed VAST ad. It stays null when AdFilter finds none, and most branches choose between
     * VAST data and plain material by this null check; setAdData only overwrites it with a
     * non-null value.
     */
    public VastAd loadStatus;

    public final Context context;
    public final AdFormat adFormat;
    //主内容 + 进度条
    public ProgressBar progressBar;
    public FrameLayout companionContainer;
    public CompanionAdView companionAdView;
    /**
     * Set when the companion view reports an error, so canShowCompanion then falls back to the
     * built end card.
     */
    public boolean companionDismissed = false;
    public RelativeLayout cardLayout;
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;
    public CtaButton cardButton;
    public CtaButton tailButton;
    //控制按钮
    public ImageView muteButton;
    public View overlayView;
    /**
     * Countdown and close control; it may be absent from the layout and is nulled by release, so
     * every use is guarded.
     */
    public RemainCloseView endCard;
    public CtaButton endCardButton;
    //回调 监听器
    public MediaViewListener rewardListener;
    //关闭弹窗
    public RewardCloseDialog rewardCloseDialog;
    /**
     * True while the rewarded close dialog is up; a second close request while it is true cancels
     * the dialog instead of showing it again.
     */
    public boolean closeDialogShown;
    /**
     * Once true, onPlaybackProgress ignores further updates.
     */
    public boolean endCardShown = false;
    /**
     * Set on play error and also by onVideoComplete, so after completion any close request goes
     * straight to closeAfterPlayback.
     */
    public boolean hasError;
    /**
     * Only set on a play error; it suppresses the close report in closeAfterPlayback.
     */
    public boolean errorFinished;
    /**
     * Makes onRewarded fire at most once.
     */
    public boolean rewarded;
    /**
     * Selects which companion the VAST ad offers; setCurrentOrientation normalizes it.
     */
    public int orientation = Configuration.ORIENTATION_PORTRAIT;


    /**
     * The layout is inflated right away, but nothing ad-specific is bound until setAdData.
     */
    public FullScreenMediaView(Context context, AdFormat adFormat) {
        super(context, null);
        this.context = context;
        this.adFormat = adFormat;
        initView();

    }


    /**
     * A tap on the video surface is reported as a click of type "video", despite the log text.
     */
    private void onVideoClick(View view) {
        Logger.debug("MediaView.FULL", "#TextureView click close");

        notifyClick("video", false, false);
    }

    private void onCloseClick(View view) {
        Logger.debug("MediaView.FULL", "#RemainCloseView click close");

        handleClose();
    }

    private void onTailNonButtonClick(View view) {
        notifyClick("tailnonbutton", false, false);
    }

    /**
     * These three handlers all report "cardbutton"; they differ only in the button they are wired
     * to: the card button, the tail button and the end-card button.
     */
    private void onCardButtonClick(boolean buttonTextChanged, boolean buttonHidden) {
        notifyClick("cardbutton", buttonTextChanged, buttonHidden);
    }

    private void onCardButtonTap(boolean buttonTextChanged, boolean buttonHidden) {
        notifyClick("cardbutton", buttonTextChanged, buttonHidden);
    }

    private void onCardButtonPress(boolean buttonTextChanged, boolean buttonHidden) {
        notifyClick("cardbutton", buttonTextChanged, buttonHidden);
    }


    /**
     * Prefers a layout found by name and falls back to the bundled one when the lookup returns 0.
     * The mute button stays hidden until the first frame renders.
     */
    private void initView() {
        Logger.debug("MediaView.FULL", "#initView");
        int layoutId = ResourceUtils.getLayoutId(context, "san_full_vast_layout_ex");
        if (layoutId == 0) {
            layoutId = R.layout.san_full_vast_layout;
        }
        final View view = FrameLayout.inflate(context, layoutId, null);

        //主内容加进度条
        progressBar = (ProgressBar) view.findViewById(R.id.y);
        companionContainer = (FrameLayout) view.findViewById(R.id.i);

        cardLayout = (RelativeLayout) view.findViewById(R.id.A);
        iconView = (ImageView) view.findViewById(R.id.r);
        titleView = (TextView) view.findViewById(R.id.U);
        descView = (TextView) view.findViewById(R.id.R);
        cardButton = view.findViewById(R.id.c);
        tailButton = view.findViewById(R.id.b);

        //控制按钮
        muteButton = (ImageView) view.findViewById(R.id.v);
        muteButton.setVisibility(GONE);

        overlayView = view.findViewById(R.id.V);

        endCard = (RemainCloseView) view.findViewById(R.id.E);

        // Clearing first keeps a second inflate from stacking on the first.
        contentContainer.removeAllViews();
        contentContainer.addView(view);

        // Runs while loadStatus is still null, so a non-rewarded ad starts with its card button
        // GONE.
        updateCardButtonVisibility();

        bindClickListeners();

    }

    /**
     * Copies the icon drawable, title and description from the main card and the text from the
     * tail button, so it must run after bindAdInfo and bindTailButton. Icon, title and description
     * all report "tailnonbutton". The caller clears the container first, and the tail button is
     * hidden because the end-card button takes its place.
     */
    private void showVideoEndCard() {
        Logger.debug("MediaView.FULL", "#showVideoEndCard");
        int layoutId = ResourceUtils.getLayoutId(context, "san_full_screen_video_end_layout_ex");
        if (layoutId == 0) {
            layoutId = R.layout.san_full_screen_video_end_layout;
        }
        final View view = FrameLayout.inflate(context, layoutId, null);
        //图标
        ImageView iconView = view.findViewById(R.id.q);
        View.OnClickListener onclick = this::onTailNonButtonClick;
        iconView.setImageDrawable(this.iconView.getDrawable());
        iconView.setOnClickListener(onclick);
        //Title
        TextView titleView = view.findViewById(R.id.P);
        titleView.setText(this.titleView.getText());
        titleView.setOnClickListener(onclick);

        //Desc
        TextView descView = view.findViewById(R.id.O);
        descView.setText(this.descView.getText());
        descView.setOnClickListener(onclick);

        //Button
        endCardButton = view.findViewById(R.id.J);
        endCardButton.setText(tailButton.getText());
        endCardButton.bind(adData, this::onCardButtonPress);


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        companionContainer.addView(view, params);

        tailButton.setVisibility(GONE);

    }

    private void animateCardIn() {
        CardAnimator cardAnimator = new CardAnimator();
        cardAnimator.setTarget(cardLayout);
        // The offset is the screen height minus the card height, so a 1920 px screen and a 300 px
        // card start the slide at 1620.
        cardAnimator.setStartOffset(DisplayUtils.getScreenHeight(getContext()) - cardLayout.getMeasuredHeight());
        cardAnimator.setDuration(500L);
        cardAnimator.start();
    }

    /**
     * With VAST, a local cached file wins over the remote media file URL. Without it, the cached
     * URL is tried first and then the material video URL.
     */
    private String getVideoUrl() {
        String path;
        if (loadStatus != null) {
            if (TextUtils.isEmpty(loadStatus.getLocalVideoPath())) {
                path = loadStatus.getMediaFileUrl();
            } else {
                path = loadStatus.getLocalVideoPath();
            }
        } else {
            path = AdUtils.getCachedVideoUrl(adData);
            if (TextUtils.isEmpty(path)) {
                path = adData.getMaterial().getVideoUrl();
            }
        }
        return path;
    }


    /**
     * The VAST ad is looked up again through AdFilter rather than read from the field; its icon
     * resource URL wins over the material icon.
     */
    private String getIconUrl() {
        AdMaterial material = adData.getMaterial();
        VastAd loadStatus = AdFilter.getVastAd(adData);
        if (loadStatus != null && loadStatus.getIcon() != null) {
            return loadStatus.getIcon().getResource().getUrl();
        }

        return material.getIconUrl();
    }


    /**
     * Builds one of three shapes. With VAST and a companion for the current orientation, it takes
     * quartile lists filtered by event name plus the other lists from dedicated getters, and
     * creativeView comes from the companion. With no VAST but AdTracking, it copies the quartile,
     * complete, pause and resume lists. Otherwise only identifiers are set, which includes a VAST
     * ad without a companion for this orientation.
     */
    @Override
    public TrackingInfo buildTrackingInfo() {
        TrackingInfo trackingInfo = new TrackingInfo();

        if (loadStatus != null && loadStatus.getCompanion(orientation) != null) {
            List<String> firstQuartileList = new ArrayList<>();
            List<String> midPointList = new ArrayList<>();
            List<String> thirdQuartileList = new ArrayList<>();
            List<TrackingEvent> customEventList = loadStatus.getTrackingEvents();
            // An event matching none of the three quartile names is dropped; each matching one
            // adds its URL once.
            for (TrackingEvent customEvent : customEventList) {
                if (customEvent == null) {
                    continue;
                }

                if (VastEvent.FIRST_QUARTILE.getName()
                        .equals(customEvent.getEvent())) {
                    firstQuartileList.add(customEvent.getUrl());
                }

                if (VastEvent.MIDPOINT.getName()
                        .equals(customEvent.getEvent())) {
                    midPointList.add(customEvent.getUrl());
                }

                if (VastEvent.THIRD_QUARTILE.getName()
                        .equals(customEvent.getEvent())) {
                    thirdQuartileList.add(customEvent.getUrl());
                }
            }
            trackingInfo.setFirstQuartileUrls(firstQuartileList);
            trackingInfo.setMidpointUrls(midPointList);
            trackingInfo.setThirdQuartileUrls(thirdQuartileList);
            trackingInfo.setCompleteUrls(extractUrls(loadStatus.getCompleteEvents()));
            trackingInfo.setStartUrls(extractUrls(loadStatus.getStartEvents()));
            trackingInfo.setImpressionUrls(extractUrls(loadStatus.getImpressionEvents()));
            trackingInfo.setCreativeViewUrls(extractUrls(loadStatus.getCompanion(orientation).getCreativeViewEvents()));
            trackingInfo.setClickUrls(extractUrls(loadStatus.getClickEvents()));
            trackingInfo.setSkipUrls(extractUrls(loadStatus.getSkipEvents()));
            trackingInfo.setCloseUrls(extractUrls(loadStatus.getCloseEvents()));
            trackingInfo.setErrorUrls(extractUrls(loadStatus.getErrorEvents()));

        } else if (loadStatus == null && adData != null && adData.getTracking() != null) {
            AdTracking info = adData.getTracking();
            trackingInfo.setFirstQuartileUrls(info.getFirstQuartileUrls());
            trackingInfo.setMidpointUrls(info.getMidpointUrls());
            trackingInfo.setThirdQuartileUrls(info.getThirdQuartileUrls());
            trackingInfo.setCompleteUrls(info.getCompleteUrls());
            trackingInfo.setPauseUrls(info.getPauseUrls());
            trackingInfo.setResumeUrls(info.getResumeUrls());
        }

        // Identifiers are added whenever adData exists, whichever branch ran above.
        if (adData != null) {
            trackingInfo.setAdId(adData.getAdId());
            trackingInfo.setPlacementId(adData.getPlacementId());
            trackingInfo.setCreativeId(adData.getCreativeId());
            trackingInfo.setRequestId(adData.getRequestId());
        }
        return trackingInfo;
    }

    /**
     * Skips null entries and keeps order; an empty input gives an empty list. The list itself must
     * not be null.
     */
    public final List<String> extractUrls(List<TrackingEvent> customEvents) {
        List<String> urlList = new ArrayList<>();
        for (TrackingEvent customEvent : customEvents) {
            if (customEvent == null) {
                continue;
            }
            urlList.add(customEvent.getUrl());
        }
        return urlList;
    }




    public final void showCompanionAdView() {
        // Set first so that progress callbacks stop driving the countdown once the end state
        // begins.
        endCardShown = true;

        // 隐藏所有之前显示的控件
        muteButton.setVisibility(GONE);
        overlayView.setVisibility(GONE);
        cardLayout.setVisibility(GONE);
        if (endCard != null) {
            // onPlayEnd tells the close control that playback has ended.
            endCard.onPlayEnd();
        }

        // 默认显示 Tail 按钮
        tailButton.setVisibility(VISIBLE);

        // 优先展示 CompanionView
        if (canShowCompanion()) {
            Logger.debug("MediaView.FULL", "#showCompanionAdView");

            companionAdView.setVisibility(VISIBLE);
            companionContainer.setVisibility(VISIBLE);
            // The companion-shown report is sent only on this path, not for the built end card.
            reportCompanionShown();
            return;
        }

        // The built end card needs an icon; without one the container is hidden and only the tail
        // button remains.
        if (!TextUtils.isEmpty(getIconUrl())) {
            // Removes the companion view and any earlier end card so the new card is not layered
            // over them.
            companionContainer.removeAllViews();
            companionContainer.setVisibility(VISIBLE);
            showVideoEndCard();
        } else {
            companionContainer.setVisibility(GONE);
        }
    }


    /**
     * Each of the four conditions must hold: a VAST ad, a companion for the current orientation, a
     * built view, and no reported companion error.
     */
    public final boolean canShowCompanion() {
        if (loadStatus == null) {
            return false;
        }
        if (loadStatus.getCompanion(orientation) == null) {
            return false;
        }
        if (companionAdView == null) {
            return false;
        }
        return !companionDismissed;
    }

    /**
     * muteClickListener comes from the base view.
     */
    public final void bindClickListeners() {
        //点击播放页面
        textureView.setOnClickListener(view -> onVideoClick(view));
        //静音
        muteButton.setOnClickListener(muteClickListener);
        if (endCard != null) {
            endCard.setCloseClickListener(this::onCloseClick);
        }
    }

    /**
     * Without an icon URL the card is hidden and the tail button is shown during playback; with
     * one, the icon loads with a placeholder, the card slides in, and the tail button is hidden. A
     * missing title or description turns INVISIBLE, so the card keeps its spacing.
     */
    public final void bindAdInfo() {
        if (iconView != null) {
            String url = getIconUrl();
            if (TextUtils.isEmpty(url)) {
                cardLayout.setVisibility(GONE);

                tailButton.setVisibility(VISIBLE);
            } else {
                ImageLoader.getInstance().loadImageSized(getContext(),
                        url, iconView, R.drawable.b,
                        getContext().getResources().getDimensionPixelSize(R.dimen.c));

                // Posting waits for the layout pass, so animateCardIn sees a measured height
                // instead of 0.
                cardLayout.post(this::animateCardIn);

                tailButton.setVisibility(GONE);
            }
        }
        AdMaterial material = adData.getMaterial();
        if (titleView != null) {
            VastAd adParamsListener = AdFilter.getVastAd(adData);
            // A VAST ad title wins over the material title.
            if (adParamsListener != null && !TextUtils.isEmpty(adParamsListener.getAdTitle())) {
                titleView.setText(adParamsListener.getAdTitle());
            } else if (!TextUtils.isEmpty(material.getTitle())) {
                titleView.setText(material.getTitle());
            } else {
                titleView.setVisibility(INVISIBLE);
            }
        }

        if (descView != null) {
            String desc = material.getDescription();
            if (!TextUtils.isEmpty(desc)) {
                descView.setText(desc);
            } else {
                descView.setVisibility(INVISIBLE);
            }
        }
        String buttonText = adData.getMaterial().getButtonText();
        if (cardButton != null) {
            // When the material has no button text, the text from the layout is kept.
            if (!TextUtils.isEmpty(buttonText)) {
                cardButton.setText(buttonText);
            }
            cardButton.bind(adData, this::onCardButtonClick);
        }

    }

    /**
     * Uses the same text rule as the card button; taps report "cardbutton".
     */
    public final void bindTailButton() {
        String buttonText = adData.getMaterial().getButtonText();
        if (tailButton != null) {
            if (!TextUtils.isEmpty(buttonText)) {
                tailButton.setText(buttonText);
            }
            tailButton.bind(adData, this::onCardButtonTap);
        }
    }

    public final void updateCardButtonVisibility() {
        // The player is unmuted before the rewarded check, so this happens for every format.
        setMuteState(false);
        // Rewarded ads keep the card button visibility from the inflated layout; other formats
        // show it only when a VAST ad is present.
        if (isRewardedAd()) {
            return;
        }

        if (loadStatus != null) {
            cardButton.setVisibility(VISIBLE);
        } else {
            cardButton.setVisibility(GONE);
        }
    }

    private boolean isRewardedAd() {
        return adFormat == AdFormat.REWARDED_AD;
    }

    /**
     * isCpm is true only when the network is up and the ad is either rewarded or VAST, so an
     * online interstitial without VAST gets false. Each call replaces the companion view. The view
     * stays in the container and is only made visible by showCompanionAdView.
     */
    public final void setupCompanionView() {
        companionContainer.removeAllViews();

        boolean networkAvailable = NetworkChecker.isNetworkAvailable(context);
        boolean isCpm = (isRewardedAd()
                || loadStatus != null) && networkAvailable;
        companionAdView = new CompanionAdView(context);
        companionAdView.setCompanionViewListener(new CompanionAdView.CompanionViewListener() {
            @Override
            public void onCompanionClick() {
                notifyClick("companionView", false, false);
            }

            @Override
            public void onCompanionError() {
                // Marking it dismissed makes showCompanionAdView fall back to the built end card.
                companionDismissed = true;
                reportError("603");
            }
        });
        companionAdView.bindAd(isCpm, adData, orientation);

        companionContainer.addView(companionAdView);
    }

    /**
     * Also reached from onPlayError and from a skip in handleClose. Setting hasError makes any
     * later close finish at once, and notifyRewarded here grants the reward on completion when the
     * reward time was never reached.
     */
    @Override
    public void onVideoComplete() {
        setCheckWindowFocus(false);
        hasError = true;

        showCompanionAdView();
        notifyRewarded();
    }

    @Override
    public void onPlayStopped() {
    }

    @Override
    public void onBufferingStart() {
        // The spinner shows while buffering and is hidden again when buffering ends or the first
        // frame renders.
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onBufferingEnd() {
        progressBar.setVisibility(GONE);
    }

    @Override
    public void onMuteChanged(boolean mute) {
        if (muteButton != null) {
            muteButton.setSelected(mute);
        }
    }

    @Override
    public void onProgressUpdate(int progress, int duration) {
        onPlaybackProgress(progress, duration);
    }

    /**
     * The reward time is in seconds and progress is compared in milliseconds: with a reward time
     * of 5, progress 5000 triggers the reward. A value of 0 or less leaves completion as the only
     * trigger, and notifyRewarded ignores repeats.
     */
    public final void onPlaybackProgress(int progress, int duration) {
        if (endCardShown) {
            return;
        }

        if (endCard != null) {
            endCard.updateProgress(progress, duration);
        }

        // 播放 X 秒后可以领奖
        AdMaterial material = adData.getMaterial();

        if (material == null) {
            return;
        }
        int cTime = material.getRewardTime();
        if (cTime > 0 && progress >= cTime * 1000) {
            // x 秒播放时长已到
            notifyRewarded();
        }
    }


    @Override
    public void onPlayResumed() {
    }

    @Override
    public void onPlayStarted() {
        // Playback start is forwarded to the listener as onStart.
        if (rewardListener != null) {
            rewardListener.onStart();
        }
    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onBufferingUpdate(int time) {
    }

    /**
     * On the first frame, the mute button and overlay share one visibility taken from the material
     * flag; both stay hidden when the material is null. Window focus checking stays on until
     * completion turns it off.
     */
    @Override
    public void onRenderStart() {
        progressBar.setVisibility(GONE);

        int visibility = adData.getMaterial() != null && adData.getMaterial().isMuteVisible() ? View.VISIBLE : View.GONE;
        muteButton.setVisibility(visibility);
        overlayView.setVisibility(visibility);

        setCheckWindowFocus(true);
    }

    @Override
    public void onDurationReady(int duration) {
        if (endCard != null) {
            // The duration comes from the base view's getDuration, not from the callback argument.
            endCard.setDuration(getDuration());
        }
    }

    /**
     * errorFinished keeps the close from being reported later. The error is then handled as a
     * completion, so the end state shows and a rewarded ad with a listener still gets onRewarded.
     */
    @Override
    public void onPlayError(String s, Throwable e) {
        Logger.debug("MediaView.FULL", "#onPlayStatusError reason:" + s);

        hasError = true;
        errorFinished = true;

        progressBar.setVisibility(GONE);
        onVideoComplete();
    }

    @Override
    public void onPlayPaused() {

    }

    /**
     * Reached once hasError is set; the listener's onFinish runs even when the close report is
     * skipped.
     */
    private void closeAfterPlayback() {
        if (!errorFinished) {
            reportClose();
        }
        if (rewardListener != null) {
            rewardListener.onFinish();
        }
    }

    /**
     * hasError is checked first. Only for a live Activity, a reached skip time reports the skip
     * and jumps to the end state without finishing, a close control that cannot close yet ignores
     * the request, rewarded ads open the dialog, and other formats finish. With any other context,
     * it stops, reports and finishes. It returns false only on the hasError and interstitial
     * paths.
     */
    public boolean handleClose() {
        Logger.debug("MediaView.FULL", "#handleClose");
        if (hasError) {
            closeAfterPlayback();
            return false;
        }

        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            if (endCard != null && endCard.isSkipTimeReached()) {
                reportSkip();
                stopPlayback();
                onVideoComplete();
                Logger.debug("MediaView.FULL", "#SkipTimeReached Completed");
                return true;
            }
            if (endCard != null) {
                if (!endCard.canClose()) {
                    return true;
                }
            }

            if (isRewardedAd()) {
                return handleRewardedClose();
            }
            return handleInterstitialClose();
        }
        stopPlayback();
        reportClose();
        if (rewardListener != null) {
            rewardListener.onFinish();
        }

        return true;

    }

    /**
     * The first call shows the dialog. A call while it is shown cancels and drops it, and both
     * return true. The continue action clears the flag so that the next close shows the dialog
     * again.
     */
    public final synchronized boolean handleRewardedClose() {
        Logger.debug("MediaView.FULL", "#handleRewardedClose");
        if (rewardCloseDialog != null && closeDialogShown) {
            rewardCloseDialog.cancel();
            rewardCloseDialog = null;
            return true;
        }
        closeDialogShown = true;

        getRewardCloseDialog().show();
        Logger.debug("MediaView.FULL", "#show RewardCloseDialog");
        return true;
    }

    public final boolean handleInterstitialClose() {
        Logger.debug("MediaView.FULL", "handleInterstitialClose");

        stopPlayback();
        reportClose();
        // 回调，准备关闭
        if (rewardListener != null) {
            rewardListener.onFinish();
        }
        return false;
    }

    /**
     * Created once and reused; setCancelable(false) keeps back and outside taps from dismissing
     * it.
     */
    private RewardCloseDialog getRewardCloseDialog() {
        if (rewardCloseDialog != null) {
            return rewardCloseDialog;
        }
        rewardCloseDialog = new RewardCloseDialog(context);
        rewardCloseDialog.setOnCloseListener(this::finishAfterReward);
        rewardCloseDialog.setOnContinueListener(this::resetCloseDialogState);
        rewardCloseDialog.setCancelable(false);
        return rewardCloseDialog;
    }

    private void resetCloseDialogState() {
        closeDialogShown = false;
    }

    /**
     * Order matters: loadStatus must be set before the video URL and bindings are chosen, and
     * bindAdInfo must fill the card before showVideoEndCard copies it.
     */
    public void setAdData(@NonNull AdData2 adData) {
        this.adData = adData;

        VastAd loadStatus = AdFilter.getVastAd(adData);
        if (loadStatus != null) {
            this.loadStatus = loadStatus;
        }
        setVideoUrl(getVideoUrl());
        bindAdInfo();
        bindTailButton();
        setupCompanionView();

        if (endCard != null) {
            endCard.setAdData(adData, adFormat);
        }
    }

    /**
     * Reached through the dialog's close action, so the dialog field is set at that point.
     */
    private void finishAfterReward() {
        closeDialogShown = false;
        rewardCloseDialog.dismiss();

        stopPlayback();
        reportClose();
        // 回调，准备关闭
        if (rewardListener != null) {
            rewardListener.onFinish();
        }
    }

    public void setRewardVideoListener(MediaViewListener rewardVideoListener) {
        this.rewardListener = rewardVideoListener;
    }

    /**
     * Fires only once, only for the rewarded format and only with a listener. Without a listener,
     * rewarded stays false, so a later call can still fire.
     */
    public final void notifyRewarded() {
        if (rewarded) {
            return;
        }
        if (!isRewardedAd()) {
            return;
        }
        if (rewardListener == null) {
            return;
        }
        rewardListener.onRewarded();
        rewarded = true;
        Logger.debug("MediaView.FULL", "#onAdRewarded");
    }

    /**
     * The type string tells the listener which element was clicked.
     */
    public final void notifyClick(String type, boolean buttonTextChanged, boolean buttonHidden) {
        Logger.debug("MediaView.FULL", "click CTA");
        if (rewardListener != null) {
            rewardListener.onClick(type, buttonTextChanged, buttonHidden);
        }
    }

    public void setCurrentOrientation(int orientation) {
        // Any nonzero value becomes 1, so both 1 and 2 are stored as 1.
        this.orientation = orientation == 0 ? 0 : 1;
    }

    /**
     * Destroys the buttons and drops the companion and end-card views before releasing the player.
     * The guarded callbacks then skip them, and canShowCompanion returns false.
     */
    public void release() {
        if (tailButton != null) {
            tailButton.destroy();
        }
        if (cardButton != null) {
            cardButton.destroy();
        }
        if (endCardButton != null) {
            endCardButton.destroy();
        }
        if (companionAdView != null) {
            companionAdView.removeAllViews();
            companionAdView = null;
        }
        if (endCard != null) {
            endCard.removeAllViews();
            endCard = null;
        }

        releasePlayer();
    }
}
