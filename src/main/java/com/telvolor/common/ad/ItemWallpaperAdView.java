/*
 * AdBannerItemView subclass with an XML-style constructor that passes the context and attributes
 * straight to the base class and supplies R.layout.g as its layout.
 */
package com.telvolor.common.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.telvolor.common.R;

/**
 * Wallpaper广告
 */
public final class ItemWallpaperAdView extends AdBannerItemView {

    public ItemWallpaperAdView(Context context, AttributeSet attributeSe){
        super(context,attributeSe);
    }

    @Override
    public int getLayoutId() {
        return R.layout.g;
    }

}
