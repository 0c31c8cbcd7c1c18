/*
 * Adds nothing to ViewPager: both constructors pass straight through, one for use from code and
 * one for layout inflation.
 */
package com.talnero.listplayer.pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager under a channel tab strip (com.lenovo.anyshare.base.slider.SlidingTabLayout); its
 * layout holds the strip as a decor view.
 */
public class ViewPagerForSlider extends ViewPager {

    public ViewPagerForSlider(Context context) {
        super(context);
    }

    public ViewPagerForSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
