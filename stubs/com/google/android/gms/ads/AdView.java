// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK, not served here): only
// the members the app's AdMob banner adapter calls. loadAd asks the stand-in server for the unit
// and shows the served ad's title; the impression is reported when the loaded banner is on
// screen (attached to a window), a tap reports a click and opens the ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

import standin.adnetwork.AdNetworkClient;
import standin.adnetwork.GmaAds;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean loaded;
    private boolean impressionReported;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The unit ID can be set again here; the SDK's AdView throws IllegalStateException when it is
     * set a second time.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Likewise the size may be replaced here, where the SDK allows setting it only once.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * The request is ignored here, unlike the SDK, which sends its targeting and network extras
     * with the load.
     */
    public void loadAd(AdRequest request) {
        if (adUnitId == null || adSize == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        AdNetworkClient.request("admob", "banner", adUnitId, null, new AdNetworkClient.Answer() {
            @Override
            public void onFill(JSONObject ad) {
                removeAllViews();
                TextView title = new TextView(getContext());
                title.setText(ad.optString("title"));
                addView(title);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                            adListener.onAdOpened();
                        }
                    }
                });
                loaded = true;
                if (adListener != null) adListener.onAdLoaded();
                reportImpressionIfShown();
            }

            @Override
            public void onNoFill() {
                if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", GmaAds.DOMAIN));
            }

            @Override
            public void onError(String message) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "Network error: " + message, GmaAds.DOMAIN));
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpressionIfShown();
    }

    private void reportImpressionIfShown() {
        if (loaded && !impressionReported && isAttachedToWindow()) {
            impressionReported = true;
            if (adListener != null) adListener.onAdImpression();
        }
    }
}
