/*
 * Row of indicator dots for a ViewPager. setViewPager registers this view as the pager's page
 * change listener, and notifyChanged builds one ImageView child per page. As pages change, the
 * child for the current page is kept selected. The page count comes from the pager when it is an
 * IndicatorCountProvider, otherwise from its adapter. Selection is shown only through each child's
 * selected state, so the background drawable decides how selected and unselected dots look. Scroll
 * and selection events are also passed on to an optional listener set with
 * setOnPageChangeListener.
 */
package com.talnero.base.widget.cyclic;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.talnero.frame.R;

import lib.core.ui.widget.indicator.IndicatorCountProvider;

public class CirclePageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private int mIndicatorHeight;
    private int mIndicatorWidth;
    private int mItemSpacing;
    private int mIndicatorBg;

    private ViewPager mViewPager;
    /**
     * Index of the currently selected child. It starts at 0 and only setCurrentItem changes it.
     */
    private int mCurrentItem;
    private ViewPager.OnPageChangeListener mUserDefinedPageChangeListener;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.setOrientation(LinearLayout.HORIZONTAL);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, 0, 0);
        try {
            // Attributes missing from the XML fall back to defaults. With a default size of d
            // pixels, each dot is 2d wide and d high, with d between dots; d = 6 gives 12 by 6
            // dots with 6 pixel gaps.
            mIndicatorBg = typedArray.getResourceId(R.styleable.CirclePageIndicator_indicatorBackground, R.drawable.circle_page_indicator_bg);
            int defaultSize = getResources().getDimensionPixelOffset(R.dimen.circle_page_indicator_size);
            mIndicatorWidth = typedArray.getDimensionPixelSize(R.styleable.CirclePageIndicator_indicatorWidth, 2 * defaultSize);
            mIndicatorHeight = typedArray.getDimensionPixelSize(R.styleable.CirclePageIndicator_indicatorHeight, defaultSize);
            mItemSpacing = typedArray.getDimensionPixelSize(R.styleable.CirclePageIndicator_indicatorSpacing, defaultSize);
        } finally {
            // recycle runs in finally, so the TypedArray is released even if reading an attribute
            // throws.
            typedArray.recycle();
        }
    }

    private void setItemSelected(int position, boolean isSelected) {
        // Out-of-range positions are ignored, for example an old selected index after
        // notifyChanged built fewer children.
        if (position < 0 || position >= getChildCount()) {
            return;
        }

        View item = getChildAt(position);
        if (item != null) {
            item.setSelected(isSelected);
        }
    }

    /**
     * setViewPager must have run first, since mViewPager is dereferenced without a null check.
     */
    public void notifyChanged() {
        removeIndicator();

        // Stays 0 when the pager is not a provider and has no adapter, which leaves the row empty.
        int indicatorCount = 0;
        if (mViewPager instanceof IndicatorCountProvider) {
            indicatorCount = ((IndicatorCountProvider) mViewPager).getIndicatorCount();
        } else if (mViewPager.getAdapter() != null) {
            indicatorCount = mViewPager.getAdapter().getCount();
        }
        for (int i = 0; i < indicatorCount; ++i) {
            ImageView item = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mIndicatorWidth, mIndicatorHeight);
            // Only the first dot has no left margin, so n dots take n widths plus n-1 gaps.
            if (i != 0) {
                params.leftMargin = mItemSpacing;
            } else {
                params.leftMargin = 0;
            }
            item.setBackgroundResource(this.mIndicatorBg);
            // addViewInLayout adds the child without requesting a new layout pass.
            addViewInLayout(item, -1, params);
        }
        // All the new children start unselected. setCurrentItem still marks the pager's current
        // child when its index equals mCurrentItem, because it selects before it compares.
        setCurrentItem(mViewPager.getCurrentItem());
    }
    @Override
    public void onPageScrollStateChanged(int state) {
        if (mUserDefinedPageChangeListener != null) {
            mUserDefinedPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        if (mUserDefinedPageChangeListener != null) {
            mUserDefinedPageChangeListener.onPageScrolled(position,
                    positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A CyclicViewPager reports padded positions. They are mapped back to the real page index
        // before a dot is selected and before the user listener sees them.
        if (mViewPager instanceof CyclicViewPager) {
            position = ((CyclicViewPager) mViewPager).getNormalPosition(position);
        }
        setCurrentItem(position);
        if (mUserDefinedPageChangeListener != null) {
            mUserDefinedPageChangeListener.onPageSelected(position);
        }
    }

    public void removeIndicator() {
        removeAllViews();
    }

    /**
     * Selects the new dot, then deselects the old one only when it differs. Moving from 0 to 2
     * selects child 2, deselects child 0 and stores 2.
     */
    public void setCurrentItem(int item) {
        setItemSelected(item, true);
        if (mCurrentItem != item) {
            setItemSelected(mCurrentItem, false);
            mCurrentItem = item;
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mUserDefinedPageChangeListener = listener;
    }

    public void setViewPager(ViewPager view) {
        // Setting the same pager again does nothing, so the children are not rebuilt.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // Clears the old pager's listener so it no longer drives this indicator.
            // setOnPageChangeListener holds a single listener, so attaching this indicator
            // replaces any listener the new pager had.
            mViewPager.setOnPageChangeListener(null);
        }
        mViewPager = view;
        mViewPager.setOnPageChangeListener(this);
        notifyChanged();
    }
}
