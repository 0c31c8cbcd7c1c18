/*
 * Draws a pulsing circle behind a centred icon to show speech input, animated frame by frame from
 * onDraw. setVolumeLevel starts each pulse by setting startScale, targetScale, animStartTime and
 * expanding. onDraw then passes elapsed milliseconds to animateExpand until the peak, and to
 * animateCollapse until animationFinished. Pulses run only while animating is true, which
 * startListening sets and showProgress and showErrorState clear. Those methods and resetToIdle
 * also choose whether the icon or the progress bar is shown.
 */
package com.lenovo.anyshare.search.speech;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnero.frame.R;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import java.util.Random;

public class SpeechRecAnimView extends FrameLayout {
    public View hintView;
    public ImageView backgroundView;
    public ImageView iconView;
    public MaterialProgressBar progressBar;

    public boolean animating;
    public boolean animationFinished;
    /**
     * True while growing toward targetScale; animateExpand clears it on reaching the target, which
     * hands the next frames to animateCollapse.
     */
    public boolean expanding;
    /**
     * startScale and targetScale are fractions of MAX_SCALE, while hintScale is the absolute scale
     * last applied to hintView, so hintScale 1.353 corresponds to a level of 1.0.
     */
    public float startScale;
    public float targetScale;
    public long animStartTime;
    public float hintScale;

    private static final float MAX_SCALE = 1.353f;

    private void setHintScale(float scale) {
        hintView.setScaleX(scale);
        hintView.setScaleY(scale);
        hintScale = scale;
    }

    /**
     * Over 130 ms on an accelerating curve, scales from startScale*MAX_SCALE to
     * targetScale*MAX_SCALE and never below the current scale. Example: from 1.0 toward target
     * 0.9, the end is ≈1.218; at 65 ms the curve gives 0.25, so the scale is ≈1.054.
     */
    public final void animateExpand(long curTime) {
        float from = startScale * MAX_SCALE;
        float to = targetScale * MAX_SCALE;
        float duration = 130f;
        float fraction = new AccelerateInterpolator().getInterpolation(curTime / duration);
        float currentScale = from + fraction * (to - from);
        if (currentScale < hintScale) {
            return;
        }
        boolean expandEnd = false;
        if (currentScale >= to) {
            currentScale = to;
            expandEnd = true;
        }
        setHintScale(currentScale);
        if (expandEnd) {
            expanding = false;
            // Restarts the clock so the collapse measures its 500 ms from the moment the peak was
            // reached.
            animStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Eases over 500 ms from the peak targetScale*MAX_SCALE back to 1. The pulse is marked
     * finished once the computed scale reaches 1, or would rise above the current scale, so onDraw
     * stops requesting frames.
     */
    public final void animateCollapse(long curTime) {
        float from = targetScale * MAX_SCALE;
        float to = 1f;
        float duration = 500f;
        float fraction = new DecelerateInterpolator().getInterpolation(curTime / duration);
        float currentScale = from + (to - from) * fraction;
        if (currentScale > hintScale) {
            animationFinished = true;
            return;
        }
        if (currentScale <= to) {
            animationFinished = true;
            return;
        }
        setHintScale(currentScale);
    }

    public void showProgress() {
        animating = false;
        progressBar.setVisibility(VISIBLE);
        iconView.setVisibility(GONE);
    }

    public void showErrorState() {
        animating = false;
        backgroundView.setBackgroundResource(R.drawable.t);
        iconView.setImageResource(R.drawable.v);
        progressBar.setVisibility(GONE);
        iconView.setVisibility(VISIBLE);
        setHintScale(1f);
    }

    /**
     * Children stack in insertion order: the scaled hintView underneath, then the fixed-size
     * background, then the icon and progress bar sharing one centred size, with only one of those
     * two visible at a time.
     */
    public final void initViews(Context context) {
        FrameLayout.LayoutParams iconLayoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        iconLayoutParams.gravity = Gravity.CENTER;
        hintView = new ImageView(context);
        hintView.setBackgroundResource(R.drawable.u);
        hintView.setLayoutParams(iconLayoutParams);
        addView(hintView);

        int backgroundSize = (int) getResources().getDimensionPixelSize(R.dimen.i);
        LayoutParams backgroundLayoutParams =
                new LayoutParams(backgroundSize, backgroundSize, Gravity.CENTER);
        backgroundLayoutParams.gravity = Gravity.CENTER;
        backgroundView = new ImageView(context);
        backgroundView.setBackgroundResource(R.drawable.s);
        backgroundView.setLayoutParams(backgroundLayoutParams);
        addView(backgroundView);

        int iconSize = (int) getResources().getDimensionPixelSize(R.dimen.d);
        LayoutParams iconParams =
                new LayoutParams(iconSize, iconSize, Gravity.CENTER);
        iconParams.gravity = Gravity.CENTER;

        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.w);
        iconView.setLayoutParams(iconParams);
        iconView.setVisibility(GONE);
        addView(iconView);

        progressBar = new MaterialProgressBar(context);
        progressBar.setSupportIndeterminateTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.d)));
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(VISIBLE);
        addView(progressBar, iconParams);

        // FrameLayout skips onDraw by default; without this the animation loop in onDraw would
        // never run.
        setWillNotDraw(false);
    }

    public SpeechRecAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeechRecAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Converts the current absolute scale back to a level and compares it with the requested one;
     * for example, hintScale 1.218 gives 0.9.
     */
    public final boolean isLevelAbove(float newLevel) {
        float maxLevel = MAX_SCALE;
        float currentLevel = hintScale / maxLevel;
        return currentLevel > newLevel;
    }

    /**
     * Maps a raw volume to a level. Below 3 it gives 0.7. From 3 to 7 it gives 0.7 plus a random
     * value, capped at 0.9. Above 7 it gives 0.9 plus a random value, capped at 1.0. If the circle
     * already exceeds that level the call is ignored, so a quieter sample never cuts a larger
     * pulse short. Otherwise a new expansion starts from the current scale and invalidate()
     * restarts the draw loop.
     */
    public void setVolumeLevel(float level) {
        if (level < 3.0f) {
            level = 0.7f;
        } else if (level >= 3.0f && level <= 7.0f) {
            level = 0.7f + new Random().nextFloat();
            if (level > 0.9f) {
                level = 0.9f;
            }
        } else {
            level = 0.9f + new Random().nextFloat();
            if (level > 1.0f) {
                level = 1.f;
            }
        }
        if (isLevelAbove(level)) {
            return;
        }
        animationFinished = false;
        invalidate();
        startScale = hintScale / MAX_SCALE;
        targetScale = level;
        animStartTime = System.currentTimeMillis();
        expanding = true;
    }

    public void resetToIdle() {
        backgroundView.setBackgroundResource(R.drawable.s);
        iconView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        setHintScale(1f);
    }

    public void startListening() {
        animating = true;
        backgroundView.setBackgroundResource(R.drawable.s);
        iconView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        iconView.setImageResource(R.drawable.w);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!animating) {
            return;
        }
        if (animationFinished) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - animStartTime;
        if (expanding) {
            animateExpand(diff);
        } else {
            animateCollapse(diff);
        }
        invalidate();
    }
}
