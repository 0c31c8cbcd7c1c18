// Stand-in for com.google.android.gms.ads.nativead.NativeAdView (Google Mobile Ads SDK, not served
// here): only the members the app's AdMob native adapter calls. With its native ad set, the view
// reports the impression once it is on screen (attached to a window), and a tap on a registered
// asset view reports a click.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import standin.adnetwork.StandInNativeAd;

public class NativeAdView extends FrameLayout {
    private final List<View> assetViews = new ArrayList<>();
    private NativeAd nativeAd;
    private MediaView mediaView;

    public NativeAdView(Context context) {
        super(context);
    }

    /**
     * Each setter appends, so a view set twice or replaced stays registered for clicks; the SDK
     * keeps one view per asset.
     */
    public void setHeadlineView(View view) {
        assetViews.add(view);
    }

    public void setBodyView(View view) {
        assetViews.add(view);
    }

    public void setCallToActionView(View view) {
        assetViews.add(view);
    }

    public void setIconView(View view) {
        assetViews.add(view);
    }

    public void setImageView(View view) {
        assetViews.add(view);
    }

    /**
     * The media view is only registered for clicks here; the SDK shows the ad's media content in
     * it once the native ad is set.
     */
    public void setMediaView(MediaView view) {
        mediaView = view;
        assetViews.add(view);
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        if (!(ad instanceof StandInNativeAd)) {
            return;
        }
        final StandInNativeAd standIn = (StandInNativeAd) ad;
        for (View view : assetViews) {
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        standIn.recordClick();
                    }
                });
            }
        }
        if (isAttachedToWindow()) {
            standIn.recordImpression();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (nativeAd instanceof StandInNativeAd) {
            ((StandInNativeAd) nativeAd).recordImpression();
        }
    }

    public void destroy() {
        assetViews.clear();
        nativeAd = null;
        mediaView = null;
    }
}
