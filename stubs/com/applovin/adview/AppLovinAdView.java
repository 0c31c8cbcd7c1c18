// Stand-in for com.applovin.adview.AppLovinAdView (AppLovin SDK, com.applovin:applovin-sdk, not
// served here): only the members the app's AppLovin adapters call.
// loadNextAd asks the stand-in server for the zone and shows the served ad's title; the ad is
// displayed while the view is on screen (attached to a window) and hidden when it leaves, and a
// tap reports a click.
package com.applovin.adview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

import standin.adnetwork.AppLovinAds;

public class AppLovinAdView extends FrameLayout {
    private final AppLovinAdSize adSize;
    private final String zoneId;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAdViewEventListener eventListener;
    private AppLovinAd currentAd;
    private boolean displayed;

    public AppLovinAdView(AppLovinAdSize adSize, String zoneId, Context context) {
        super(context);
        this.adSize = adSize;
        this.zoneId = zoneId;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdViewEventListener(AppLovinAdViewEventListener listener) {
        // The listener is stored but never called here, so no fullscreen-open, close,
        // leave-application or display-failure event reaches it; the SDK reports those events
        // through it.
        eventListener = listener;
    }

    public void loadNextAd() {
        AppLovinAds.load(zoneId, "banner", adSize, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(final AppLovinAd ad) {
                removeAllViews();
                // Shows only the served title as text, where the SDK renders the ad's creative.
                TextView title = new TextView(getContext());
                title.setText(((AppLovinAds.Ad) ad).content.optString("title"));
                addView(title);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) clickListener.adClicked(ad);
                    }
                });
                currentAd = ad;
                if (loadListener != null) loadListener.adReceived(ad);
                displayIfShown();
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (loadListener != null) loadListener.failedToReceiveAd(errorCode);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        displayIfShown();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (displayed) {
            displayed = false;
            if (displayListener != null) displayListener.adHidden(currentAd);
        }
    }

    private void displayIfShown() {
        if (currentAd != null && !displayed && isAttachedToWindow()) {
            displayed = true;
            if (displayListener != null) displayListener.adDisplayed(currentAd);
        }
    }
}
