/*
 * A FrameLayout with no extra behavior. The two constructors let it be created in code or inflated
 * from XML without a style attribute.
 */
package com.brivatix.mads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view an own-ad banner (app.banner.AbsBaseBanner) draws its creative into.
 */
public class BannerContainer extends FrameLayout {

    public BannerContainer(Context context) {
        super(context);
    }

    public BannerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
