/*
 * Ad card with AdBannerItemView's loading and rendering but the diversion_banner_view layout,
 * which must provide all the view ids that initViews finds.
 */
package com.telvolor.common.ad;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvolor.common.R;

public class DiversionBannerView extends AdBannerItemView {

    public DiversionBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.diversion_banner_view;
    }
}
