/*
 * Builds a native-style full-screen ad: a sized media container holding either a video player or a
 * cropped image, plus icon, title, description, call-to-action button and close control.
 * createView inflates the layout, hides and empties the container, and then bindAdData fills in
 * the texts and media while bindClickListeners routes the taps. The container stays invisible
 * until the image loader for the cover calls showAdContainer, which also queues a bitmap fetch
 * into the cover. Content taps go to triggerClick, the call-to-action button reports through
 * triggerAction, and the close control goes to the action listener.
 */
package ads.fullscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivatix.R;
import com.brivatix.ads.AdFormat;

import ad.action.ActionUtils;
import app.common.AppContext;
import ads.common.BitmapUtil;
import ads.config.SdkConstants;
import app.log.Logger;
import sdk.media.MediaViewListener;
import ad.AdMaterial;
import ad.AdTypeChecker;
import app.ads.ImageLoader;
import app.bridge.BridgeFacade;
import san.media.MediaPlayerView;
import san.widget.CtaButton;

/**
 * 全屏原生广告视图
 */
public class NativeFullScreenView extends BaseFullScreenView {
    public FrameLayout adContainer;
    public ImageView coverView;
    public ImageView logoView;
    public TextView titleView;
    public TextView descView;
    public ImageView closeButton;
    public TextView messageView;
    public CtaButton actionText;
    public View adBadge;
    public View clickArea;

    public ImageView mediaCover;


    private void onClickAction(Context context, View v) {
        triggerClick(context);
    }

    /**
     * Hands triggerAction the scene name plus a code derived from whether the material is playable
     * and whether the button action succeeded.
     */
    private void reportCardButton(Context context, boolean isPlayable, boolean success) {
        triggerAction(context, "cardbutton",
                ActionUtils.getErrorCode(isPlayable, success));
    }

    /**
     * A nonzero value from the bridge lookup replaces the bundled layout; 0 means there is no
     * replacement, so the bundled layout is used.
     */
    public int getLayoutId() {
        int layoutId = BridgeFacade.getCount(AppContext.getContext(), "san_full_screen_native_layout_ex");
        return layoutId == 0 ? R.layout.san_full_screen_native : layoutId;
    }

    /**
     * Runs after the async bitmap fetch; the null check covers release having cleared coverView
     * before the fetch finished.
     */
    private void setCoverBitmap(Bitmap bitmap) {
        if (this.coverView != null) {
            this.coverView.setImageBitmap(bitmap);
            this.coverView.setVisibility(View.VISIBLE);
        }
    }

    private void onCloseClick(View v) {
        if (actionListener != null) {
            actionListener.onAction();
        }
    }

    /**
     * closeButton is optional in the layout, but messageView must exist, because it is used
     * without a check.
     */
    @Override
    public void showError(String hint) {
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        }
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(hint);
    }

    /**
     * Destroys the call-to-action button and drops the cover and close controls; the other view
     * fields are kept.
     */
    @Override
    public void release() {
        if (actionText != null) {
            actionText.destroy();
        }
        if (coverView != null) {
            coverView.setBackground(null);
            coverView = null;
        }
        if (closeButton != null) {
            closeButton.setBackground(null);
            closeButton = null;
        }
    }

    /**
     * The container becomes visible whatever flag the loader passes. Only when the flag is true is
     * a bitmap fetch queued on the cover's message queue, so it runs later on the UI thread.
     */
    private void showAdContainer(boolean bindImageData) {
        if (bindImageData) {
            if (coverView != null) {
                coverView.post(this::loadCoverImage
                );
            }
        }
        adContainer.setVisibility(View.VISIBLE);
    }

    private void loadCoverImage() {
        BitmapUtil.getBitmapAsync(coverView, this::setCoverBitmap);
    }

    @Override
    public void showContent() {
        messageView.setVisibility(View.GONE);
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(this::onCloseClick);
        }
    }

    @Override
    public void updateHint(String hint) {
        Context context = messageView.getContext();
        String txt;
        if (adFormat == AdFormat.REWARDED_AD) {
            txt = context.getString(R.string.e, hint);
        } else {
            txt = context.getString(R.string.f, hint);
        }
        messageView.setText(txt);
    }

    /**
     * createView passes the material height, so only a height of exactly 173 selects the 660x346
     * ratio, and every other height uses 660x371. On a 1080-pixel-wide display, 660x371 gives a
     * 1080x607 container.
     */
    @Override
    public Point getViewSize(int adType) {
        if (adType == 173) {
            return new Point(660, 346);
        }
        return new Point(660, 371);
    }

    /**
     * Video material gets a MediaPlayerView, and other material gets a cropped cover image. Either
     * one goes into adContainer, which createView has just emptied.
     */
    public final void bindAdData(Context context, AdMaterial adMaterial) {
        boolean playable = AdTypeChecker.hasVideo(adMaterial);
        titleView.setText(adMaterial.getTitle());
        descView.setText(adMaterial.getDescription());
        actionText.setText(adMaterial.getButtonText());

        ImageLoader.getInstance().loadImage(context, adMaterial.getIconUrl(), logoView);

        if (playable) {
            addMediaView(adContainer, adContainer.getContext());

        } else {
            addCoverImage(adContainer, adContainer.getContext());

        }
        // If coverView is null here, no loader callback is registered and showAdContainer is never
        // called from this path, so the container stays invisible.
        if (coverView == null) {

            return;
        }
        // Loading the image into coverView is what eventually reveals the container, through
        // showAdContainer.
        ImageLoader.getInstance().loadImageWithCallback(context, adMaterial.getImageUrl(), coverView, this::showAdContainer
        );

    }

    /**
     * Icon, title, description, container and cover all share one listener that opens the ad
     * through triggerClick.
     */
    public final void bindClickListeners(Context context) {
        View.OnClickListener clickListener = v -> onClickAction(context, v);
        logoView.setOnClickListener(clickListener);
        titleView.setOnClickListener(clickListener);
        descView.setOnClickListener(clickListener);
        adContainer.setOnClickListener(clickListener);
        coverView.setOnClickListener(clickListener);
        // The call-to-action button handles its own click and reports the outcome back through
        // reportCardButton.
        actionText.bind(getAdData(),
                (isPlayable, success) ->
                        reportCardButton(context, isPlayable, success));
        // The wide click area becomes clickable only in click mode 0.
        if (SdkConstants.getClickMode() == 0) {
            clickArea.setOnClickListener(clickListener);
        }
    }

    @Override
    public View createView(Context context) {
        Logger.debug("FullScreen.Native", "#initView");
        if (getAdData() == null || getAdData().getAdMaterial() == null) {
            return null;
        }
        View rootView = View.inflate(context, getLayoutId(), null);
        this.clickArea = rootView.findViewById(R.id.w);
        this.adContainer = rootView.findViewById(R.id.k);
        this.coverView = rootView.findViewById(R.id.o);
        this.logoView = rootView.findViewById(R.id.r);
        this.titleView = rootView.findViewById(R.id.U);
        this.descView = rootView.findViewById(R.id.T);
        this.closeButton = rootView.findViewById(R.id.p);
        this.messageView = rootView.findViewById(R.id.M);
        this.actionText = rootView.findViewById(R.id.I);
        this.adBadge = rootView.findViewById(R.id.g);
        this.mediaCover = rootView.findViewById(R.id.v);
        this.coverView.setDrawingCacheEnabled(true);

        adjustTopPadding(rootView);
        AdMaterial adMaterial = getAdData().getAdMaterial();
        // Sizing must come before the layout params below, which read getAdSize; without it the
        // container would be 0x0.
        calculateAdSize(context, (int) adMaterial.getHeight());
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = new RelativeLayout.LayoutParams(getAdSize().x, getAdSize().y);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adContainer.setLayoutParams(layoutParams);
        // Stays hidden until showAdContainer runs from the cover image callback.
        adContainer.setVisibility(View.INVISIBLE);

        coverView.setVisibility(View.INVISIBLE);

        // Clears every child the layout gave the container, so the media or cover view that
        // bindAdData adds is its only content.
        adContainer.removeAllViews();

        bindAdData(context, adMaterial);
        bindClickListeners(context);
        return rootView;
    }

    /**
     * Index 0 keeps the image behind any children added later; the loader gets the application
     * context rather than the view's context.
     */
    public final void addCoverImage(FrameLayout relativeLayout, Context context) {
        ImageView mBackgroundView = new ImageView(context);
        mBackgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().loadImage(context.getApplicationContext(), getAdData().getAdMaterial().getImageUrl(), mBackgroundView);
        relativeLayout.addView(mBackgroundView, 0,
                new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));

    }

    /**
     * The badge and mediaCover are shown while the video plays and hidden on completion;
     * mediaCover also serves as the mute button.
     */
    public final void addMediaView(FrameLayout relativeLayout, Context context) {
        MediaPlayerView videoView = new MediaPlayerView(context);
        adBadge.setVisibility(View.VISIBLE);
        mediaCover.setVisibility(View.VISIBLE);

        videoView.setAdData(getAdData());
        videoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Window-focus checking stays off until the player reports that it is prepared, and is
        // then switched on.
        videoView.setCheckWindowFocus(false);
        videoView.setMediaViewListener(new MediaViewListener() {
            @Override
            public void onPrepared() {
                videoView.getAdSize();
                videoView.setCheckWindowFocus(true);
            }

            @Override
            public void onComplete() {
                adBadge.setVisibility(View.GONE);
                mediaCover.setVisibility(View.GONE);
            }

        });
        videoView.setMuteButton(mediaCover, true);
        relativeLayout.addView(videoView);
    }

}
