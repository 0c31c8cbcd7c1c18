/*
 * A loading spinner image that either spins continuously through an infinite rotation animation
 * or, through setProgress, turns to an angle derived from a progress value. initAnimation builds
 * the animation and picks the normal or alternative image. reset stops the animation and hides the
 * view.
 */
package com.telvolor.wallpaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import core.anim.compat.RotationHelper;
import core.utils.extra.refresh.loading.LoadingIcon;
import com.telvolor.wallpaper.R;

public class ImageWallpaperLoadingIcon extends ImageView implements LoadingIcon {

    public RotateAnimation rotateAnimation;
    public boolean useAltIcon = false;


    /**
     * isVip picks the alternative icon; the image is set again once useAltIcon holds it.
     */
    public ImageWallpaperLoadingIcon(Context context,boolean isVip) {
        this(context, null, 0);
        useAltIcon = isVip;
        initAnimation();
    }


    @Override
    public void startSpinning() {
        // Every constructor builds rotateAnimation, so this normally starts at once. It does not
        // make a view hidden by reset visible again.
        if (rotateAnimation != null) {
            startAnimation(rotateAnimation);
        }
    }

    @Override
    public void setProgress(int progress, int max) {
        // The angle is (1 − rate²)·720 with rate = 1 − p/(2·max). So p=0 gives 0°, p=max gives
        // rate 0.5 and 540°, and each step of p adds less angle than the one before.
        float rate = 1f - progress / (max * 2f);
        float degree = (1f - rate * rate) * (360f * 2f);
        RotationHelper.setRotation(this, degree);
    }

    public final void initAnimation() {
        // One turn from 0 to 359° about the view's center every 500ms, restarting with no pause.
        rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);//重复次数
        rotateAnimation.setInterpolator(new LinearInterpolator());//匀速
        rotateAnimation.setDuration(500);//持续时间
        rotateAnimation.setRepeatMode(Animation.RESTART);
        // Also sets the image, so calling this after changing useAltIcon swaps the icon. It
        // replaces any previous animation object.
        if(!useAltIcon){
            setImageResource(R.mipmap.lansatix_loading);
        }else{
            setImageResource(R.mipmap.lansatix_loading_vip);
        }
    }

    @Override
    public void reset() {
        // GONE also gives up the view's layout space.
        clearAnimation();
        setVisibility(GONE);
    }

    public ImageWallpaperLoadingIcon(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageWallpaperLoadingIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation();
    }
}
