/*
 * Ad card that keeps AdBannerItemView's loading and rendering but inflates bottom_pic_ad_view,
 * which must contain every id initViews looks up.
 */
package com.telvolor.common.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.telvolor.common.R;

public final class BottomPicAdView extends AdBannerItemView {
    public BottomPicAdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bottom_pic_ad_view;
    }

}
