/*
 * Shows the download icon for the current operations style. The constructor sets the image at once
 * from getDownloadResId, which asks VideoOperatesViewHelper for the drawable that matches that
 * style.
 */
package com.talnero.listplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

public class DownloadImageView extends ImageView {

    public DownloadImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateImageResource();
    }

    /**
     * Each call queries getDownloadResId again, so the style is resolved anew whenever the icon is
     * reapplied.
     */
    public final void updateImageResource() {
        setImageResource(getDownloadResId());
    }

    @DrawableRes
    public int getDownloadResId() {
        return VideoOperatesViewHelper.getOperatesViewResId();
    }
}
