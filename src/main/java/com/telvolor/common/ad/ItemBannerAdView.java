/*
 * Banner ad item that supplies R.layout.f to AdBannerItemView and is built with a null context and
 * null attributes.
 */
package com.telvolor.common.ad;

import com.telvolor.common.R;

/**
 * 广告banner
 */
public final class ItemBannerAdView extends AdBannerItemView {

    @Override
    public int getLayoutId() {
        return R.layout.f;
    }

    protected ItemBannerAdView() {
        super(null, null);
    }
}
