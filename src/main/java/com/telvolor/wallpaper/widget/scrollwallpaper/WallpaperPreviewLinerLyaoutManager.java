/*
 * A LinearLayoutManager whose horizontal scrolling can be switched off at runtime through a flag.
 */
package com.telvolor.wallpaper.widget.scrollwallpaper;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class WallpaperPreviewLinerLyaoutManager extends LinearLayoutManager {

    /**
     * 是否可以滚动
     */
    private boolean isCanScrollHorizontally = true;

    public WallpaperPreviewLinerLyaoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Returns the flag instead of the orientation-based answer. When it is false, RecyclerView
     * ignores horizontal drags and scroll requests for this layout.
     */
    @Override
    public boolean canScrollHorizontally() {
        return isCanScrollHorizontally;
    }

    public boolean isCanScrollHorizontally() {
        return isCanScrollHorizontally;
    }

    public void setCanScrollHorizontally(boolean canScrollHorizontally) {
        isCanScrollHorizontally = canScrollHorizontally;
    }
}
