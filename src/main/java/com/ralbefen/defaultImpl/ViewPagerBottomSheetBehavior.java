/*
 * Keeps nested scrolling on only in the ViewPager page now on screen, so the sheet's drag follows
 * that page's list. onLayoutChild records the sheet on every layout. updateScrollingChild finds
 * the first ViewPager in the sheet, picks the child nearest the pager's scroll position, switches
 * nested scrolling on for that page's scrolling views and off for the others, then requests a
 * layout so onLayoutChild runs again. It does nothing until the sheet has been laid out at least
 * once.
 */
package com.ralbefen.defaultImpl;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.WeakReference;

/**
 * A bottom sheet behavior for a sheet that holds a ViewPager of scrolling pages. BottomSheetBehavior
 * drags the sheet together with the first nested-scrolling view it finds when it lays the sheet out;
 * in a pager that is a view of whichever page comes first. {@link #updateScrollingChild()} leaves
 * nested scrolling on only in the page the pager shows and lays the sheet out again, so the sheet
 * follows the list the user sees.
 */
public class ViewPagerBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * Weak, so the behavior does not keep a removed sheet alive; it is null before the first
     * layout.
     */
    private WeakReference<V> sheetRef;

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        sheetRef = new WeakReference<>(child);
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /**
     * Call after the pager changed its page (posted, once the pager has scrolled there).
     */
    public void updateScrollingChild() {
        V sheet = sheetRef == null ? null : sheetRef.get();
        if (sheet == null) {
            return;
        }
        ViewPager pager = findViewPager(sheet);
        if (pager == null) {
            return;
        }
        View current = currentPage(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            setNestedScrolling(page, page == current);
        }
        // The new layout runs onLayoutChild again, where the superclass finds the scrolling view
        // anew and now meets only the page left enabled.
        sheet.requestLayout();
    }

    private static ViewPager findViewPager(View view) {
        // Depth-first in child order: the first ViewPager found wins, and the sheet itself counts
        // if it is one.
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager pager = findViewPager(group.getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }

    /**
     * The page laid out where the pager has scrolled to (pages sit one pager width apart).
     */
    private static View currentPage(ViewPager pager) {
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // With a pager 1080 wide scrolled to 1080, a page at left 1080 has distance 0 and the
            // page at 0 has 1080. On a tie the earlier child is kept; a pager with no children
            // gives null.
            int distance = Math.abs(page.getLeft() - pager.getScrollX());
            if (distance < bestDistance) {
                bestDistance = distance;
                best = page;
            }
        }
        return best;
    }

    /**
     * Turns nested scrolling of the scrolling views (RecyclerView, NestedScrollView) in view on or off.
     */
    private static void setNestedScrolling(View view, boolean enabled) {
        // The walk goes on into children even after a match, so scrolling views nested inside a
        // scrolling view are switched too.
        if (view instanceof NestedScrollingChild) {
            ViewCompat.setNestedScrollingEnabled(view, enabled);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setNestedScrolling(group.getChildAt(i), enabled);
            }
        }
    }
}
