/*
 * A single-image loading icon. While the user pulls, setProgress sets the image's rotation from
 * the pull distance. Once loading starts, an endless linear rotation lasting 500 ms per turn spins
 * the image about its centre until reset clears it.
 */
package com.talnero.base.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.talnero.widget.R;

import core.anim.compat.RotationHelper;
import core.utils.extra.refresh.loading.LoadingIcon;

public class ImageLoadingIcon extends ImageView implements LoadingIcon {

    public RotateAnimation rotateAnimation;

    public ImageLoadingIcon(Context context) {
        this(context, null, 0);
    }

    public ImageLoadingIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation();
    }

    public final void initAnimation() {
        // The pivot is half the view's own width and height, so the image turns in place.
        rotateAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        setImageResource(R.drawable.u);
    }

    @Override
    public void setProgress(int current, int end) {
        // The angle grows from 0 toward 720 degrees as current goes from 0 to twice end. For
        // example, current equal to end gives a ratio of 0.5 and (1 - 0.25) * 720 = 540 degrees.
        float ratio = 1 - current / ((float) end * 2);
        RotationHelper.setRotation(this, (1 - ratio * ratio) * 720);
    }

    @Override
    public void startSpinning() {
        if (rotateAnimation != null) {
            startAnimation(rotateAnimation);
        }
    }

    @Override
    public void reset() {
        // This stops only the view animation started by startSpinning.
        clearAnimation();
    }
}
