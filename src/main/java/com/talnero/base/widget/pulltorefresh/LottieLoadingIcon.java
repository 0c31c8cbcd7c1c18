/*
 * A loading icon built from two Lottie views: loadingAnimation follows the pull, and
 * progressAnimation plays while loading. setProgress and startSpinning each rewind, stop and hide
 * the other view before showing their own, and reset hides both. Either view may be null, so every
 * method checks before touching it.
 */
package com.talnero.base.widget.pulltorefresh;

import android.content.Context;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

import core.utils.extra.refresh.loading.LoadingIcon;

public class LottieLoadingIcon extends FrameLayout implements LoadingIcon {
    public LottieAnimationView loadingAnimation;
    public LottieAnimationView progressAnimation;

    @Override
    public void startSpinning() {
        if (loadingAnimation != null && loadingAnimation.getVisibility() == VISIBLE) {
            // Rewinding to frame 0 before hiding means the next time the view is shown it starts
            // from the beginning.
            if (loadingAnimation.getProgress() != 0F) {
                loadingAnimation.setProgress(0F);
            }
            if (loadingAnimation.isAnimating()) {
                loadingAnimation.cancelAnimation();
            }
            loadingAnimation.setVisibility(INVISIBLE);
        }
        if (progressAnimation != null) {
            progressAnimation.setVisibility(VISIBLE);
            progressAnimation.resumeAnimation();
        }
    }

    @Override
    public void setProgress(int current, int end) {
        if (progressAnimation != null && progressAnimation.getVisibility() == VISIBLE) {
            if (progressAnimation.getProgress() != 0F) {
                progressAnimation.setProgress(0F);
            }
            if (progressAnimation.isAnimating()) {
                progressAnimation.cancelAnimation();
            }
            progressAnimation.setVisibility(INVISIBLE);
        }
        if (loadingAnimation != null) {
            loadingAnimation.setVisibility(VISIBLE);
            if (!loadingAnimation.isAnimating()) {
                loadingAnimation.resumeAnimation();
            }
            // The animation reaches its end at a quarter of end and is capped at 1 after that. For
            // example, with end 1000 the divisor is 250, so current 125 gives 0.5 and current 300
            // gives 1.
            float progress = Math.min(1, (current * 1F / Math.round(end * 0.25F)));
            loadingAnimation.setProgress(progress);
        }
    }

    @Override
    public void reset() {
        if (progressAnimation != null) {
            if (progressAnimation.getProgress() != 0F) {
                progressAnimation.setProgress(0F);
            }
            if (progressAnimation.isAnimating()) {
                progressAnimation.cancelAnimation();
            }
            progressAnimation.setVisibility(INVISIBLE);
        }
        if (loadingAnimation != null) {
            if (loadingAnimation.getProgress() != 0F) {
                loadingAnimation.setProgress(0F);
            }
            if (loadingAnimation.isAnimating()) {
                loadingAnimation.cancelAnimation();
            }
            loadingAnimation.setVisibility(INVISIBLE);
        }
    }

    /**
     * The constructor is protected, so instances are created from this package or from subclasses.
     */
    protected LottieLoadingIcon(Context context) {
        super(context);
    }
}
