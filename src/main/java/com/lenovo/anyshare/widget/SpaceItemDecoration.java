/*
 * Adds spacing around RecyclerView items through per-item offsets. In grid and staggered grids it
 * splits the horizontal space by span index so every column keeps the same width, and puts space
 * below each item, leaving it off the last row when spaceInner is set. In linear lists it places
 * space after every item except the last, along the scroll direction. Items at positions below
 * fromIndex get no offsets. The shorter constructors default fromIndex to 0 and spaceInner to
 * false.
 */
package com.lenovo.anyshare.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mHorizontalSpace;
    private int mVerticalSpace;
    private int mFromIndex;
    private boolean mSpaceInner;

    public SpaceItemDecoration(int space) {
        this(space, space);
    }

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        this(horizontalSpace, verticalSpace, 0);
    }

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace, int fromIndex) {
        this(horizontalSpace, verticalSpace, fromIndex, false);
    }

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace, boolean spaceInner) {
        this(horizontalSpace, verticalSpace, 0, spaceInner);
    }

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace, int fromIndex, boolean spaceInner) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
        mFromIndex = fromIndex;
        mSpaceInner = spaceInner;
    }

    /**
     * Falls back to 1 for layout managers other than the two grid types.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {

        int itemPosition = parent.getChildAdapterPosition(view);
        // A view without an adapter position yields -1, which also returns here whenever fromIndex
        // is 0 or more.
        if (itemPosition < mFromIndex) {
            return;
        }
        int column = 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so this test has to come before the
        // linear branch. Any other layout manager gets no offsets at all.
        if (layoutManager instanceof GridLayoutManager
                || layoutManager instanceof StaggeredGridLayoutManager) {

            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof GridLayoutManager.LayoutParams) {
                column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            } else if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            }

            int spanCount = getSpanCount(parent);
            column = column % spanCount;
            // With space 30 and 3 spans, columns 0, 1 and 2 get left/right 0/20, 10/10 and 20/0,
            // so every item gives up 20 and each gap between neighbours adds up to 30.
            outRect.left = column * mHorizontalSpace / spanCount;
            outRect.right = mHorizontalSpace - (column + 1) * mHorizontalSpace / spanCount;

            // Without spaceInner, every item, the last row included, gets bottom space, and the
            // top offset is never set.
            if (!mSpaceInner) {
                outRect.bottom = mVerticalSpace;
                return;
            }

            int itemCount = state.getItemCount();
            // Works out where the last row begins on the assumption that every item fills one
            // span: with 7 items in 3 spans that is position 6, and with 6 items it is position 3.
            int lastRowFirstItemPosition = itemCount % spanCount;
            if (0 == lastRowFirstItemPosition) {
                lastRowFirstItemPosition = itemCount - spanCount;
            } else {
                lastRowFirstItemPosition = itemCount - lastRowFirstItemPosition;
            }
            lastRowFirstItemPosition = lastRowFirstItemPosition - 1;
            // This matches only when the item's column equals its offset within the last row, as
            // happens when each item takes a single span.
            if (itemPosition == lastRowFirstItemPosition + column + 1) { // without bottom
                outRect.bottom = 0;
            } else {
                outRect.bottom = mVerticalSpace;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (orientation == RecyclerView.HORIZONTAL) {
                outRect.top = outRect.bottom = outRect.left = 0;
                int itemCount = layoutManager.getItemCount();
                // A horizontal list puts the gap to the right of each item, and the last item gets
                // none so the list ends flush.
                outRect.right = (itemPosition == itemCount - 1) ? 0 : mHorizontalSpace;
            } else {
                outRect.top = outRect.right = outRect.left = 0;
                int itemCount = layoutManager.getItemCount();
                outRect.bottom = (itemPosition == itemCount - 1) ? 0 : mVerticalSpace;
            }
        }
    }
}
