/*
 * Builds the list row that shows the local-video offline tip, setting its fixed text and its top
 * margin and height from dimension resources once, in the constructor.
 */
package com.lenovo.anyshare.main.media.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnero.base.holder.BaseRecyclerViewHolder;
import com.talnero.frame.R;

public class LocalVideoOfflineTipViewHolder extends BaseRecyclerViewHolder {
    private View mRootView;
    private TextView mTip;
    public LocalVideoOfflineTipViewHolder(ViewGroup parent) {
        super(parent, R.layout.local_video_offline_tip);

        mRootView = getView(R.id.root_view);
        mTip = ((TextView) getView(R.id.tip_text));
        mTip.setText(R.string.local_video_offline_tip);

        // The cast requires the root view to carry RecyclerView layout params, and getDimension
        // values are truncated to whole pixels.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mRootView.getLayoutParams();
        layoutParams.topMargin = (int)mRootView.getResources().getDimension(R.dimen.offline_tip_margin_top);
        layoutParams.height = (int)mRootView.getResources().getDimension(R.dimen.offline_tip_height);
    }

    @Override
    public boolean isSupportImpTracker() {
        return false;
    }
}
