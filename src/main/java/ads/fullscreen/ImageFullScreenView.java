/*
 * Shows a single image ad in a sized container, with a text view that replaces it for hints and
 * errors. After bind, createView inflates the layout, sizes the container from calculateAdSize and
 * places the ad image behind the container's other children. Taps on the container go to
 * triggerClick, while taps on the image control reach the action listener once showContent has
 * run. showError and showContent switch between the image control and the text view, so they need
 * createView to have run and release not yet.
 */
package ads.fullscreen;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivatix.R;
import com.brivatix.ads.AdFormat;

import app.log.Logger;
import ad.AdMaterial;
import app.ads.ImageLoader;

/**
 * 全屏图片广告视图
 */
public class ImageFullScreenView extends BaseFullScreenView {

    public ImageView image;
    public TextView countView;

    /**
     * Material with show type 1 gets a container that fills the whole parent instead of using the
     * computed height.
     */
    public final boolean isSpecialType(AdMaterial adMaterial) {
        return adMaterial.getShowType() == 1;
    }

    /**
     * Index 0 places the cropped image beneath whatever the layout already holds in the container,
     * so those controls stay on top.
     */
    public final void addImageBackground(FrameLayout relativeLayout, Context context) {
        ImageView mBackgroundView = new ImageView(context);
        mBackgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().loadImage(context, getAdData().getAdMaterial().getImageUrl(), mBackgroundView);
        relativeLayout.addView(mBackgroundView, 0,
                new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public int getLayoutId() {
        return R.layout.san_full_screen_image;
    }

    /**
     * Only the image control is dropped; after this, showError and showContent can no longer be
     * used, because both dereference it.
     */
    @Override
    public void release() {
        if (image != null) {
            image.setBackground(null);
            image = null;
        }
    }

    private void onActionClick(View v) {
        if (actionListener != null) {
            actionListener.onAction();
        }
    }

    @Override
    public void showError(String hint) {
        image.setVisibility(View.GONE);
        countView.setVisibility(View.VISIBLE);
        countView.setText(hint);
    }

    private void onContentClick(View v) {
        triggerClick(v.getContext());
    }

    @Override
    public void showContent() {
        image.setVisibility(View.VISIBLE);
        countView.setVisibility(View.GONE);
        image.setOnClickListener(this::onActionClick);
    }

    /**
     * Rewarded ads and all other formats use different format strings, each taking the hint as its
     * argument.
     */
    @Override
    public void updateHint(String hint) {
        Context context = countView.getContext();
        String txt;
        if (adFormat == AdFormat.REWARDED_AD) {
            txt = context.getString(R.string.e, hint);
        } else {
            txt = context.getString(R.string.f, hint);
        }
        countView.setText(txt);
    }

    /**
     * The type is ignored; createView passes the material height here and always gets this
     * 720x1067 reference ratio.
     */
    @Override
    public Point getViewSize(int adType) {
        return new Point(720, 1067);
    }

    @Override
    public View createView(Context context) {
        Logger.debug("FullScreen.SingleImage", "#initView");
        // Returns null when bind has not supplied ad data with material, so callers must check the
        // result.
        if (getAdData() == null || getAdData().getAdMaterial() == null) {
            return null;
        }
        View rootView = View.inflate(context, getLayoutId(), null);
        FrameLayout container = rootView.findViewById(R.id.k);
        this.image = rootView.findViewById(R.id.p);
        this.countView = rootView.findViewById(R.id.M);
        countView.setOnClickListener(v -> onCountViewClick(v));

        adjustTopPadding(rootView);

        AdMaterial adMaterial = getAdData().getAdMaterial();
        // The material height is passed as the view type, which this class's getViewSize ignores.
        calculateAdSize(context, (int) adMaterial.getHeight());
        RelativeLayout.LayoutParams layoutParams;
        if (isSpecialType(adMaterial)) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            Logger.debug("FullScreen.SingleImage", "layoutParams : x = " + getAdSize().x + "  y = " + getAdSize().y);
            // The height comes from calculateAdSize above. Without that call, getAdSize returns a
            // 0x0 point.
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    getAdSize().y);
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setLayoutParams(layoutParams);
        container.setOnClickListener(this::onContentClick);
        addImageBackground(container, container.getContext());
        return rootView;
    }

    /**
     * Only logs the tap; it has no other effect.
     */
    public static void onCountViewClick(View view) {
        Logger.debug("FullScreen.SingleImage", "click countView");

    }

}
