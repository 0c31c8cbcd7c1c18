/*
 * Holds the row of operation controls for a media item, whose children come from inflated XML.
 * onFinishInflate looks up the panel, share, like, icon, count and more views by id and stores
 * them in public fields. setViewClickListener then attaches one listener to four of those views,
 * so it must run only after inflation has finished. The like animation folder comes from
 * VideoOperatesViewHelper, while the like drawables returned here are fixed resources.
 */
package com.talnero.listplayer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.talnero.widget.R;

/**
 * Row of operation buttons (panel, share, like, more) for a media item.
 */
public class MediaItemOperationsView extends LinearLayout {

    public View panelView;
    public FrameLayout shareButton;
    public ImageView likeButton;
    public ImageView iconView;
    public TextView countView;
    public View moreButton;

    public MediaItemOperationsView(Context context, AttributeSet attrs) {
        // Passes -1 as the third argument to the LinearLayout constructor.
        this(context, attrs, -1);
    }

    public MediaItemOperationsView(Context context, AttributeSet attrs, int fix) {
        super(context, attrs, fix);
    }

    public String getLikeAnimFolder() {
        return VideoOperatesViewHelper.getLikeAnimFolder();
    }

    @DrawableRes
    public int getLikeDefaultResId() {
        return R.drawable.ic_like_b;
    }

    @DrawableRes
    public int getLikeSelectResId() {
        return R.drawable.ic_like_selected_b;
    }

    public FrameLayout getShareButton() {
        return shareButton;
    }

    /**
     * Binds the child views once the layout has been inflated.
     */
    @SuppressLint("WrongViewCast")
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        panelView = findViewById(R.id.operate_panel);
        shareButton = (FrameLayout) findViewById(R.id.share_button);
        likeButton = (ImageView) findViewById(R.id.like_button);

        iconView = (ImageView) findViewById(R.id.operate_icon);

        countView = (TextView) findViewById(R.id.operate_count);
        TextView countnum = (TextView) findViewById(R.id.count_num);

        // The panel takes clicks while the icon and count are made non-clickable, so those two
        // views do not consume taps themselves.
        panelView.setClickable(true);
        iconView.setClickable(false);
        // countView is null-checked because it may be absent from the layout, but panelView and
        // iconView are used directly, so the layout must contain them.
        if (countView != null) {
            countView.setClickable(false);
        }
        moreButton = findViewById(R.id.more_button);

        ViewStub commenViewStub = (ViewStub) findViewById(R.id.comment_stub);
    }

    /**
     * Sets one click listener on the panel, share, like and more views.
     */
    public void setViewClickListener(OnClickListener operateListener) {
        // Callers tell the four sources apart by the view passed to onClick. A call before
        // onFinishInflate, or a layout without one of these ids, gives a NullPointerException.
        panelView.setOnClickListener(operateListener);
        shareButton.setOnClickListener(operateListener);
        likeButton.setOnClickListener(operateListener);
        moreButton.setOnClickListener(operateListener);
    }
}
