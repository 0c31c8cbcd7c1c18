/*
 * Builds the "view more" row at the end of the local video list, with fixed top and bottom
 * margins, and reports taps on its view_more child to the holder's item click listener.
 */
package com.lenovo.anyshare.main.media.holder;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talnero.base.holder.BaseRecyclerViewHolder;
import com.talnero.frame.R;

public class LocalVideoViewMoreViewHolder extends BaseRecyclerViewHolder {
    private View mRootView;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the view_more child is wired to this listener, and the tap goes out as
            // child-view event code 6, which the receiving listener has to recognize.
            if (v.getId() == R.id.view_more) {
                getOnHolderItemClickListener().onHolderChildViewEvent(LocalVideoViewMoreViewHolder.this, 6);
            }
        }
    };

    public LocalVideoViewMoreViewHolder(ViewGroup parent) {
        super(parent, R.layout.local_video_view_more);
        mRootView = getView(R.id.root_view);
        getView(R.id.view_more).setOnClickListener(mOnClickListener);
        // getDimensionPixelSize rounds to whole pixels, and the cast requires RecyclerView layout
        // params on the root view.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mRootView.getLayoutParams();
        Resources res = getContext().getResources();
        layoutParams.topMargin = res.getDimensionPixelSize(R.dimen.view_more_margin_top);
        layoutParams.bottomMargin = res.getDimensionPixelSize(R.dimen.view_more_margin_bottom);
    }

    @Override
    public boolean isSupportImpTracker() {
        return false;
    }
}
