/*
 * Wraps a ViewPager around a CyclicViewpagerAdapter so paging never runs out at either end. A
 * page-change listener waits for the scroll to settle, asks the adapter for the actual position of
 * the current page, and jumps there without animation. setAdapter starts on the adapter's pager
 * position for item 0. The position and indicator helpers translate through the same adapter, and
 * fall back to plain positions and counts for any other PagerAdapter.
 */
package com.talnero.base.widget.cyclic;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import lib.core.ui.widget.indicator.IndicatorCountProvider;

/**
 * A pager that scrolls round: with a CyclicViewpagerAdapter, a page settled on in the padding at
 * either end is swapped (without animation) for the same item in the central copy, so the user can
 * keep paging in one direction. Indicators count the items, not the padded pages.
 */
public class CyclicViewPager extends ViewPager implements IndicatorCountProvider {

    public CyclicViewPager(Context context) {
        this(context, null);
    }

    public CyclicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered once for the pager's lifetime. Acting only on SCROLL_STATE_IDLE means the
        // jump never happens while a swipe or settle animation is still running.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    wrapIfInPadding();
                }
            }
        });
    }

    private CyclicViewpagerAdapter<?> cyclicAdapter() {
        PagerAdapter adapter = getAdapter();
        // Null for any other adapter, and for no adapter at all; every caller treats null as a
        // plain pager.
        return adapter instanceof CyclicViewpagerAdapter ? (CyclicViewpagerAdapter<?>) adapter : null;
    }

    /**
     * Starts on the first item of the central copy.
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        CyclicViewpagerAdapter<?> cyclic = cyclicAdapter();
        if (cyclic != null) {
            // Without animation, so the pager opens on item 0 instead of scrolling to it.
            setCurrentItem(cyclic.getPagerPosition(0), false);
        }
    }

    final void wrapIfInPadding() {
        CyclicViewpagerAdapter<?> cyclic = cyclicAdapter();
        // An offset of 0 is taken as having no padding, so the position lookup is skipped.
        if (cyclic == null || cyclic.getOffset() == 0) {
            return;
        }
        int current = getCurrentItem();
        int actual = cyclic.getActualPosition(current);
        // Jumping only when the adapter maps the page elsewhere leaves a page settled in the
        // central copy untouched.
        if (actual != current) {
            setCurrentItem(actual, false);
        }
    }

    /**
     * The item index of a pager position.
     */
    public int getNormalPosition(int position) {
        CyclicViewpagerAdapter<?> cyclic = cyclicAdapter();
        return cyclic == null ? position : cyclic.getNormalPosition(position);
    }

    @Override
    public int getIndicatorCount() {
        CyclicViewpagerAdapter<?> cyclic = cyclicAdapter();
        if (cyclic != null) {
            return cyclic.getNormalCount();
        }
        PagerAdapter adapter = getAdapter();
        // Without any adapter the indicator count is 0.
        return adapter == null ? 0 : adapter.getCount();
    }
}
