// Stand-in for com.mbridge.msdk.out.MBBannerView (Mintegral SDK, com.mbridge.msdk.oversea, not served
// here): only the members the app's Mintegral adapters call.
// load asks the stand-in server for the unit (with its placement) and shows the served ad's
// title, with a close button when allowed; the impression is logged once the loaded banner is on
// screen (attached to a window), a tap reports a click and the close button closes the banner.
// A unit the server does not fill fails with the SDK's EXCEPTION_RETURN_EMPTY.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

import standin.adnetwork.AdNetworkClient;

public class MBBannerView extends FrameLayout {
    private BannerSize bannerSize;
    private MBridgeIds ids;
    private boolean allowShowCloseBtn;
    private BannerAdListener listener;
    private boolean loaded;
    private boolean impressionLogged;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.bannerSize = size;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setAllowShowCloseBtn(boolean allow) {
        this.allowShowCloseBtn = allow;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (ids == null) {
            throw new IllegalStateException("init must be called before load");
        }
        AdNetworkClient.request("mintegral", "banner", ids.getUnitId(), ids.getPlacementId(), new AdNetworkClient.Answer() {
            @Override
            public void onFill(JSONObject ad) {
                showAd(ad.optString("title"));
                loaded = true;
                if (listener != null) listener.onLoadSuccessed(ids);
                logImpressionIfShown();
            }

            @Override
            public void onNoFill() {
                if (listener != null) listener.onLoadFailed(ids, "EXCEPTION_RETURN_EMPTY");
            }

            @Override
            public void onError(String message) {
                if (listener != null) listener.onLoadFailed(ids, "network exception: " + message);
            }
        });
    }

    private void showAd(String title) {
        removeAllViews();
        TextView text = new TextView(getContext());
        text.setText(title);
        addView(text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(ids);
            }
        });
        if (allowShowCloseBtn) {
            TextView close = new TextView(getContext());
            close.setText("\u00d7");
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeAllViews();
                    if (listener != null) listener.onCloseBanner(ids);
                }
            });
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        logImpressionIfShown();
    }

    private void logImpressionIfShown() {
        if (loaded && !impressionLogged && isAttachedToWindow()) {
            impressionLogged = true;
            if (listener != null) listener.onLogImpression(ids);
        }
    }
}
