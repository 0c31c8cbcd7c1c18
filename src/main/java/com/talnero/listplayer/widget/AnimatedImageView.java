/*
 * Adds pause and resume controls for the current drawable to the width-ratio image view. Both
 * methods act only when that drawable implements Animatable, and they return silently otherwise,
 * so a plain bitmap or a null drawable is ignored.
 */
package com.talnero.listplayer.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Ratio image view that can stop and restart an animatable drawable.
 */
public class AnimatedImageView extends RatioByWidthImageView {

    private static final String TAG = "AnimationImgView";

    public AnimatedImageView(Context context) {
        super(context);
    }

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void pause() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof Animatable)) {
            return;
        }
        Animatable animatable = (Animatable) drawable;
        animatable.stop();
    }

    public void resume() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof Animatable)) {
            return;
        }
        Animatable animatable = (Animatable) drawable;
        // Checking isRunning first means resume never restarts an animation that is already
        // playing, so repeated resume calls keep the current frame.
        if (!animatable.isRunning()) {
            animatable.start();
        }
    }
}
