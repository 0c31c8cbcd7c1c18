/*
 * Shows a horizontally scrolling row of tabs (TabStrip), built from a ViewPager's adapter, with an
 * indicator line that tracks the pager. setViewPager registers an InternalPageListener and builds
 * the tabs. While the pager scrolls, that listener moves the indicator and scrolls this view; when
 * a page is selected, select marks its tab and restyles every tab. Both paths then forward to the
 * optional outer listener. A tab tap calls setCurrentItem, whose result comes back through the
 * same listener, and notifyDataSetChanged must be called again whenever the adapter's pages
 * change.
 */
package com.lenovo.anyshare.base.slider;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling strip of tabs over a ViewPager: one tab per page (titled with the page title), a line
 * under the selected tab that follows the swipe, and a tap on a tab selects its page. Subclasses
 * make their own tab views ({@link #createTabView}) and selected look ({@link #updateTabStyle}).
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * A tab view whose title size and colour the strip sets.
     */
    public interface TabTitleView {
        void setTitleSize(int size);

        void setTitleColor(ColorStateList colorStateList);
    }

    /**
     * The only child of the scroll view; it holds one tab per page in adapter order, so a child's
     * index equals its page position.
     */
    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    /**
     * While null, tab colours are left as the tab views set them.
     */
    private ColorStateList mTabViewTextColor;
    private int mClipPaddingLeft;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // When the tabs are narrower than the view, the strip is stretched to the full width, so
        // setChildGravity can place them within it.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setChildGravity(int gravity) {
        mTabStrip.setGravity(gravity);
    }

    /**
     * Distance of the selected-tab line from the strip's top; 0 draws it at the bottom.
     */
    public void setIndicatorMarginTop(int marginTop) {
        // Any positive value puts the line at that top offset; 0 or less puts it at the bottom
        // edge (see onDraw).
        mTabStrip.indicatorMarginTop = marginTop;
        mTabStrip.invalidate();
    }

    public void setIndicatorColor(int color) {
        mTabStrip.indicatorPaint.setColor(color);
        mTabStrip.invalidate();
    }

    /**
     * Space kept left of the selected tab when the strip scrolls to it.
     */
    public void setClipPaddingLeft(int padding) {
        mClipPaddingLeft = padding;
    }

    public void setTabViewTextColor(ColorStateList color) {
        mTabViewTextColor = color;
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            // Reaches tabs that already exist; tabs built later get the colour in
            // notifyDataSetChanged.
            applyTitleColor(mTabStrip.getChildAt(i));
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        if (viewPager != null) {
            // This listener drives the indicator, the scroll position and the forwarding to
            // mOnPageChangeListener.
            viewPager.addOnPageChangeListener(new InternalPageListener());
        }
        notifyDataSetChanged();
    }

    /**
     * Builds the tabs again from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        // Tabs are removed first, so with no pager or no adapter the strip stays empty.
        mTabStrip.removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            View tab = createTabView(title == null ? "" : title.toString());
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab's position is captured at build time; selection and styling follow
                    // through onPageSelected.
                    mViewPager.setCurrentItem(position);
                }
            });
            applyTitleColor(tab);
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Marks the pager's current page and scrolls to it with no swipe offset.
        select(mViewPager.getCurrentItem(), 0f);
    }

    /**
     * The view of one tab; obj is the page title. By default a centred TextView.
     */
    public View createTabView(Object obj) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        textView.setPadding(padding, 0, padding, 0);
        textView.setText(obj == null ? "" : obj.toString());
        return textView;
    }

    /**
     * Gives a tab its selected or normal look; by default a selected TextView is bold.
     */
    public void updateTabStyle(View view, boolean selected) {
        if (view instanceof TextView) {
            ((TextView) view).getPaint().setFakeBoldText(selected);
            view.invalidate();
        }
    }

    private void applyTitleColor(View tab) {
        if (mTabViewTextColor == null) {
            return;
        }
        // A TabTitleView gets the colour through its own method, even if it is also a TextView.
        if (tab instanceof TabTitleView) {
            ((TabTitleView) tab).setTitleColor(mTabViewTextColor);
        } else if (tab instanceof TextView) {
            ((TextView) tab).setTextColor(mTabViewTextColor);
        }
    }

    private void select(int position, float offset) {
        // Exactly one tab ends up selected, or none if position is outside the tab range.
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tab = mTabStrip.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            updateTabStyle(tab, selected);
        }
        mTabStrip.onScrolled(position, offset);
        scrollToTab(position, offset);
    }

    private void scrollToTab(int position, float offset) {
        View tab = mTabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        // The tab's left edge, plus the swiped fraction of its width, minus the clip padding. For
        // a tab at left 300, width 200, offset 0.25 and padding 40: 300 + 50 - 40 = 310. The max
        // with 0 keeps the first tabs from asking for a negative scroll.
        int x = tab.getLeft() + (int) (offset * tab.getWidth()) - mClipPaddingLeft;
        scrollTo(Math.max(0, x), 0);
    }

    private class InternalPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // ViewPager reports the page on the left of the swipe and the fraction (0 to 1) moved
            // toward the next page.
            mTabStrip.onScrolled(position, positionOffset);
            scrollToTab(position, positionOffset);
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            select(position, 0f);
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * The row of tabs; draws the line under the selected tab, moving with the swipe.
     */
    private static class TabStrip extends LinearLayout {
        final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final int indicatorHeight;
        int indicatorMarginTop;
        /**
         * Page under the indicator and the swipe fraction toward the next page, set by onScrolled
         * and read by onDraw.
         */
        int position;
        float offset;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // LinearLayout skips onDraw by default; without this the indicator would never be
            // drawn.
            setWillNotDraw(false);
            indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                    context.getResources().getDisplayMetrics());
            indicatorPaint.setColor(0xFF000000);
        }

        void onScrolled(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(position);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(position + 1);
            if (offset > 0f && next != null) {
                // Moves both edges toward the next tab by the offset. If tab 0 spans 0–100, tab 1
                // spans 100–260 and the offset is 0.5, the line spans 50–180.
                left += offset * (next.getLeft() - left);
                right += offset * (next.getRight() - right);
            }
            float top = indicatorMarginTop > 0 ? indicatorMarginTop : getHeight() - indicatorHeight;
            canvas.drawRect(left, top, right, top + indicatorHeight, indicatorPaint);
        }
    }
}
