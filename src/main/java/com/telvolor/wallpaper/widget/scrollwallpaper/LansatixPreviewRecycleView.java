/*
 * Reports page changes: when a drag starts, when scrolling stops, or when a scroll pass has no
 * horizontal movement, it reads the first visible item from the LinearLayoutManager and passes
 * that index to the registered LansatixPreviewScrollListener. It also builds one
 * RecycleViewSmoothScroller in the constructor for callers to reuse. The listener and a
 * LinearLayoutManager must both be set before scrolling starts, because this view uses them
 * without null or type checks.
 */
package com.telvolor.wallpaper.widget.scrollwallpaper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LansatixPreviewRecycleView extends RecyclerView {

    /**
     * Returns the one instance created in the constructor, so a speed chosen through
     * setUseNormalSpeed stays in effect for later uses.
     */
    public RecycleViewSmoothScroller getRecycleViewSmoothScroller() {
        return recycleViewSmoothScroller;
    }

    private RecycleViewSmoothScroller recycleViewSmoothScroller;
    private LansatixPreviewScrollListener lansatixPreviewScrollListener;

    public LansatixPreviewRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        recycleViewSmoothScroller = new RecycleViewSmoothScroller(context);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            // 处于滚动状态
            case RecyclerView.SCROLL_STATE_DRAGGING:
                int index = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                lansatixPreviewScrollListener.onPageDragging(index);
                break;
            // 整个RV完全停止
            case RecyclerView.SCROLL_STATE_IDLE:
                index = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                lansatixPreviewScrollListener.onPageSettled(index);
                break;
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // A zero dx includes the onScrolled(0, 0) that RecyclerView sends after a layout change,
        // so such a pass, or a purely vertical one, is reported as settled on the current first
        // visible item.
        if (dx == 0) {
            int index = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
            lansatixPreviewScrollListener.onPageSettled(index);
        }
    }

    public void setLansatixPreviewScrollListener(LansatixPreviewScrollListener lansatixPreviewScrollListener) {
        this.lansatixPreviewScrollListener = lansatixPreviewScrollListener;
    }

    /**
     * 滚动回调
     */
    public interface LansatixPreviewScrollListener {

        /**
         * 页面拖动
         *
         * @param index
         */
        void onPageDragging(int index);

        /**
         * 页面滚动
         *
         * @param index
         */
        void onPageSettled(int index);

    }
}
