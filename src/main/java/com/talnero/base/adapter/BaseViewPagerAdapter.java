/*
 * Pager adapter that keeps its own copy of the items. instantiateItem asks the subclass for a
 * view, adds it to the container and returns the view itself as the page key; destroyItem removes
 * that view again. Because getItemPosition always answers POSITION_NONE, each notifyDataSetChanged
 * from updateData makes the pager discard and recreate every existing page.
 */
package com.talnero.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter over a list of items, one view per item. Subclasses make the view of an item.
 */
public abstract class BaseViewPagerAdapter<T> extends PagerAdapter {

    /**
     * Filled by copying updateData's list, so later edits to the caller's list are not seen until
     * updateData is called again.
     */
    private final List<T> mItems = new ArrayList<>();

    /**
     * Makes the page view of the item at position (not yet added to container).
     */
    public abstract View createView(ViewGroup container, T item, int position);

    /**
     * Replaces the items and redraws the pager; null empties it.
     */
    public void updateData(List<T> list) {
        mItems.clear();
        if (list != null) {
            mItems.addAll(list);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing, so createView can receive a null
        // item.
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = createView(container, getItem(position), position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the view itself, so an identity check matches a
        // page to its view.
        return view == object;
    }

    /**
     * Pages are rebuilt after updateData.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
