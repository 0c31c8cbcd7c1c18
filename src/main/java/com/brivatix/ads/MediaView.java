/*
 * Adds no behavior to FrameLayout. The three constructors let the view be built from code or
 * inflated from an XML layout, with or without a style attribute.
 */
package com.brivatix.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container for an ad's media (poster image, video or an SDK media view), declared in layouts.
 */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
