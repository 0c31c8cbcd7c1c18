/*
 * Stacks a header above a RecyclerView inside a FrameLayout and drives both with one offset:
 * moveTo shifts the list down by the offset and slides the header so its bottom meets the list's
 * top. The touch handlers take over a downward drag when the list is at its top and map half the
 * finger travel to the offset. On release they either open the header at the trigger distance and
 * call the listener, or close it. setRefreshing and showRefreshTip let the caller hold the header
 * open or show a tip, and closing waits while a tip is visible.
 */
package com.talnero.base.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.utils.extra.refresh.loading.LoadingIcon;

/**
 * A RecyclerView that refreshes when pulled down from its top. While pulled, a header with the
 * loading icon comes down from above; released past the trigger distance it spins and the refresh
 * listener is told. After a refresh the header can show a short tip (the number of new items).
 */
public class ActionPullToRefreshRecyclerView extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * How long a refresh tip stays before the header may close.
     */
    private static final int TIP_DURATION_MS = 1500;

    private final RecyclerView mRecyclerView;
    private final LinearLayout mHeader;
    private final TextView mTipView;
    /**
     * Minimum downward travel before a pull is recognised, so taps and small jitters still reach
     * the list.
     */
    private final int mTouchSlop;
    /**
     * Header height, and the offset a release must reach to start a refresh; also the open height
     * while refreshing or showing a tip.
     */
    private final int mTriggerDistance;
    /**
     * Cap on the offset during a pull.
     */
    private final int mMaxDistance;

    private LoadingIcon mLoadingIcon;
    private OnRefreshListener mOnRefreshListener;
    private boolean mPullEnabled = true;
    private boolean mSupportRefreshTip;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownX, mDownY;
    /**
     * Current pull offset in pixels, kept by moveTo; 0 means closed.
     */
    private int mOffset;

    public ActionPullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public ActionPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = dp(64);
        mMaxDistance = dp(120);

        mHeader = new LinearLayout(context);
        mHeader.setOrientation(LinearLayout.VERTICAL);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setVisibility(GONE);
        mTipView = new TextView(context);
        mTipView.setTextColor(Color.DKGRAY);
        mTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTipView.setGravity(Gravity.CENTER);
        mTipView.setVisibility(GONE);
        mHeader.addView(mTipView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The header is added first so the list, added after it, draws over it; the header's
        // height is fixed at the trigger distance.
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mTriggerDistance, Gravity.TOP));

        mRecyclerView = new RecyclerView(context);
        // Overscroll glow is turned off, so pulling at the top shows only this view's header.
        mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(int value) {
        // Rounds to the nearest pixel; e.g. 64 dp at density 2.75 gives 176 + 0.5, truncated to
        // 176.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public RecyclerView getRefreshableView() {
        return mRecyclerView;
    }

    /**
     * The colour shown behind the list where it is pulled away from the top.
     */
    public void setPullBackground(int color) {
        mHeader.setBackgroundColor(color);
    }

    public LoadingIcon getLoadingIcon() {
        return mLoadingIcon;
    }

    /**
     * icon must be a View; it replaces the header's previous icon.
     */
    public void setLoadingIcon(LoadingIcon icon) {
        // Only a View can be placed in the header; a LoadingIcon that is not a View still gets
        // progress and spin calls but is never shown.
        if (mLoadingIcon instanceof View) {
            mHeader.removeView((View) mLoadingIcon);
        }
        mLoadingIcon = icon;
        if (icon instanceof View) {
            int size = dp(28);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Index 0 puts the icon above the tip text.
            mHeader.addView((View) icon, 0, lp);
        }
    }

    public boolean isSupportRefreshTip() {
        return mSupportRefreshTip;
    }

    public void setSupportRefreshTip(boolean supportRefreshTip) {
        this.mSupportRefreshTip = supportRefreshTip;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        this.mPullEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mOnRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * true holds the header open with the icon spinning (the listener is not told); false closes it.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (refreshing) {
            mTipView.setVisibility(GONE);
            showIcon(true);
            if (mLoadingIcon != null) {
                mLoadingIcon.startSpinning();
            }
            // Opens the header to exactly the trigger distance, however far it was pulled.
            moveTo(mTriggerDistance);
        } else {
            if (mLoadingIcon != null) {
                mLoadingIcon.reset();
            }
            // A visible tip keeps the header open; the tip's own delayed runnable closes it once
            // the tip hides.
            if (mTipView.getVisibility() != VISIBLE) {
                moveTo(0);
            }
        }
    }

    /**
     * Shows text in the header for a moment (when refresh tips are supported), then closes it.
     */
    public void showRefreshTip(CharSequence text) {
        if (!mSupportRefreshTip) {
            // Without tip support the header simply closes.
            moveTo(0);
            return;
        }
        showIcon(false);
        mTipView.setText(text);
        mTipView.setVisibility(VISIBLE);
        moveTo(mTriggerDistance);
        // After TIP_DURATION_MS the tip hides, and the header closes unless a refresh has started
        // in the meantime.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mTipView.setVisibility(GONE);
                if (!mRefreshing) {
                    moveTo(0);
                }
            }
        }, TIP_DURATION_MS);
    }

    private void showIcon(boolean show) {
        if (mLoadingIcon instanceof View) {
            ((View) mLoadingIcon).setVisibility(show ? VISIBLE : GONE);
        }
    }

    private void moveTo(int offset) {
        mOffset = offset;
        mHeader.setVisibility(offset > 0 ? VISIBLE : GONE);
        // At offset 0 the header sits a full trigger distance above the top, and at the trigger
        // distance it sits at the top; e.g. with a 64 dp trigger, an offset of 32 dp gives a
        // header translation of -32 dp and a list translation of +32 dp.
        mHeader.setTranslationY(offset - mTriggerDistance);
        mRecyclerView.setTranslationY(offset);
    }

    private boolean canPull() {
        // canScrollVertically(-1) being false means the list is already at its top, so a downward
        // drag can only be a pull.
        return mPullEnabled && !mRefreshing && !mRecyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // A new gesture starts undragged; the down point anchors both the slop test and
                // the offset.
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                float dx = ev.getX() - mDownX;
                // Requires a downward, mostly vertical move beyond the slop; sideways or upward
                // moves stay with the list.
                if (canPull() && dy > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    mDragging = true;
                    mTipView.setVisibility(GONE);
                    showIcon(true);
                }
                break;
            default:
                break;
        }
        // Once true, the rest of the gesture comes to onTouchEvent instead of the list.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that never became a pull, for example ones that reach this view directly, get
        // the default handling.
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger's travel, up to the maximum.
                int offset = (int) Math.max(0, Math.min(mMaxDistance, (ev.getY() - mDownY) / 2));
                // A 200 px drag gives a 100 px offset; moving back above the down point gives 0.
                moveTo(offset);
                if (mLoadingIcon != null) {
                    // Progress is given as offset out of the trigger distance, so it is full at
                    // the trigger point and can exceed it up to the maximum.
                    mLoadingIcon.setProgress(offset, mTriggerDistance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // A cancel never refreshes, even past the trigger distance; only a real release
                // does.
                if (mOffset >= mTriggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // The header is opened and spinning before the listener's code runs.
                    setRefreshing(true);
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh();
                    }
                } else {
                    moveTo(0);
                }
                return true;
            default:
                return true;
        }
    }
}
