/*
 * A pull-to-refresh header that inflates four arm views and adds a loading icon anchored at the
 * bottom centre. As the user pulls, onScroll passes the distance to the icon's progress. In
 * PULL_ACTION mode it also moves the arms by an eased fraction of their maximum shifts, using the
 * range from setTopHeight. startLoading starts the icon spinning and sets loaded, which stops
 * scroll updates to the icon until reset2 clears the flag. The shift limits are static, so all
 * instances share whichever values loadDimens read last.
 */
package com.talnero.base.widget.pulltorefresh;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.talnero.core.utils.Utils;
import com.talnero.widget.R;

import common.animation.view.ViewUtils;
import app.common.AppContext;
import framework.base.utils.env.thread.ThreadUtil;
import app.wallpaper.WallpaperUtils;
import core.utils.extra.refresh.loading.LoadingIcon;

public class AnimViewEx extends FrameLayout {

    public static int defaultIconSize;

    static {
        defaultIconSize = AppContext.getContext().getResources().getDimensionPixelSize(com.talnero.widget.R.dimen.c);
    }

    /**
     * These are static and shared by every instance; each constructor call rewrites them through
     * loadDimens.
     */
    public static int sMaxShiftX, sMaxShiftY;
    public static int sMaxShiftX1, sMaxShiftY1;
    public static int sMaxShiftX2, sMaxShiftY2;
    public static int sMaxShiftX3, sMaxShiftY3;
    public View leftView, topView, bottomView, rightView;
    public PullToRefreshBase.Mode mode;
    public View loadingIcon;
    public int scrollStart = 0;
    public int scrollEnd = 0;
    public boolean loaded = false;

    public AnimViewEx(@NonNull Context context, PullToRefreshBase.Mode mode) {
        super(context);
        // mode must be set before init, because init and setLoadingIcon both branch on it.
        this.mode = mode;
        init(context);
    }

    /**
     * A ratio of 0 leaves the arms at rest and 1 applies the full shift. Every arm moves up; the
     * left and top arms move right, and the bottom and right arms move left.
     */
    public final void translateViews(float ratio) {
        ViewUtils.setTranslationX(leftView, ratio * sMaxShiftX);
        ViewUtils.setTranslationY(leftView, -ratio * sMaxShiftY);

        ViewUtils.setTranslationX(topView, ratio * sMaxShiftX1);
        ViewUtils.setTranslationY(topView, -ratio * sMaxShiftY1);

        ViewUtils.setTranslationX(bottomView, -ratio * sMaxShiftX2);
        ViewUtils.setTranslationY(bottomView, -ratio * sMaxShiftY2);

        ViewUtils.setTranslationX(rightView, -ratio * sMaxShiftX3);
        ViewUtils.setTranslationY(rightView, -ratio * sMaxShiftY3);
    }

    public final void loadDimens(Context context) {
        // 各个臂的最大偏移像素
        Resources res = context.getResources();
        sMaxShiftX = res.getDimensionPixelOffset(com.talnero.widget.R.dimen.g);
        sMaxShiftY = res.getDimensionPixelOffset(com.talnero.widget.R.dimen.h);
        sMaxShiftX1 = res.getDimensionPixelOffset(com.talnero.widget.R.dimen.p);
        sMaxShiftY1 = res.getDimensionPixelOffset(com.talnero.widget.R.dimen.o);
        sMaxShiftX2 = res.getDimensionPixelOffset(com.talnero.widget.R.dimen.m);
        sMaxShiftY2 = res.getDimensionPixelOffset(com.talnero.widget.R.dimen.j);
        sMaxShiftX3 = res.getDimensionPixelOffset(com.talnero.widget.R.dimen.f);
        sMaxShiftY3 = res.getDimensionPixelOffset(com.talnero.widget.R.dimen.e);
    }

    public final void init(Context context) {
        inflate(context, com.talnero.widget.R.layout.e, this);
        leftView = findViewById(com.talnero.widget.R.id.a);
        topView = findViewById(com.talnero.widget.R.id.c);
        bottomView = findViewById(com.talnero.widget.R.id.d);
        rightView = findViewById(com.talnero.widget.R.id.b);
        setLoadingIcon(new ImageLoadingIcon(getContext()));

        // Only PULL_ACTION shows the arms, and onScroll moves them only in that mode.
        int visibility = mode == PullToRefreshBase.Mode.PULL_ACTION ? View.VISIBLE : View.GONE;
        leftView.setVisibility(visibility);
        topView.setVisibility(visibility);
        bottomView.setVisibility(visibility);
        rightView.setVisibility(visibility);
        loadDimens(context);
    }

    public void onScroll(int scrollValueX) {
        // Once loading has started, pull distance no longer drives the icon, so the spinning is
        // not overwritten.
        if (!loaded && loadingIcon != null) {
            ((LoadingIcon) loadingIcon).setProgress(scrollValueX, scrollEnd);
        }
        if (mode == PullToRefreshBase.Mode.PULL_ACTION) {
            float progress;
            // Clamping at both ends means the division is reached only when scrollStart < value <
            // scrollEnd, so its denominator is positive. For example, with start 100, end 1000 and
            // value 550, the linear fraction is 0.5 and the eased result is 0.75.
            if (scrollValueX <= scrollStart) {
                progress = 0.F;
            } else if (scrollValueX >= scrollEnd) {
                progress = 1.F;
            } else {
                progress = easeOutQuad((scrollValueX - scrollStart) / (1.F * (scrollEnd - scrollStart)));
            }
            translateViews(progress);
        }
    }

    public void reset2() {
        if (loadingIcon != null) {
            ((LoadingIcon) loadingIcon).reset();
        }
        loaded = false;
    }

    public void startLoading() {
        ThreadUtil.execute(new ThreadUtil.Task() {
            @Override
            public void callback(Exception e) {
                if (loadingIcon != null) {
                    ((LoadingIcon) loadingIcon).startSpinning();
                }
                // loaded is set in the same callback that starts the spin, so the flag and the
                // animation change together.
                loaded = true;
            }
        });
    }

    public void setLoadingIcon(LoadingIcon iv) {
        // The icon must be a View because it is added as a child of this layout.
        if (iv == null || !(iv instanceof View)) {
            return;
        }
        // When an icon is replaced, the old icon's layout params are reused so the new one keeps
        // its size and position. Only the first icon gets its size and margin computed.
        LayoutParams lpparams = null;
        if (null != loadingIcon) {
            lpparams = (LayoutParams) loadingIcon.getLayoutParams();
            removeView(loadingIcon);
        }
        loadingIcon = (View) iv;
        if (lpparams != null) {
            addView(loadingIcon, lpparams);
        } else {
            int size;
            boolean isActionType = mode == PullToRefreshBase.Mode.PULL_ACTION;
            if (isActionType) {
                size = getContext().getResources().getDimensionPixelSize(R.dimen.n);
            } else {
                size = getContext().getResources().getDimensionPixelSize(R.dimen.k);
            }
            // A Lottie icon's size overrides the size chosen for the mode.
            if (loadingIcon instanceof LottieLoadingIcon) {
                size = getContext().getResources().getDimensionPixelSize(R.dimen.m);
            }
            lpparams = new LayoutParams(size, size);
            lpparams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            int pX = 0;
            switch (mode) {
                case PULL_ACTION:
                    pX = WallpaperUtils.dpToPx(36.0F);
                    break;
                default:
                    pX = WallpaperUtils.dpToPx(25.0F);
                    break;
            }

            lpparams.bottomMargin = pX;
            loadingIcon.setLayoutParams(lpparams);
            addView(loadingIcon);
        }
    }

    /**
     * This must be called before scrolling matters; until then both bounds are 0 and any positive
     * scroll jumps straight to progress 1. For example, a height of 300 on a 2000-pixel screen
     * gives a start of 100 and an end of 1000.
     */
    public void setTopHeight(int height) {
        scrollStart = height / 3;
        scrollEnd = Utils.getScreenHeight(getContext()) / 2;
    }

    /**
     * Fast at first and slowing toward 1: an input of 0.5 gives 0.75, and 0.9 gives 0.99.
     */
    public float easeOutQuad(float input) {
        return 1 - (1 - input) * (1 - input);
    }
}
