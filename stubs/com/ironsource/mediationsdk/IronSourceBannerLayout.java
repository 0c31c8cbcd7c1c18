// Stand-in for com.ironsource.mediationsdk.IronSourceBannerLayout (ironSource SDK, com.ironsource.sdk:mediationsdk, not
// served here): only the members the app's ironSource adapters call.
// The banner view; a filled load shows the served ad's title.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private final ISBannerSize size;
    private BannerListener bannerListener;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
    }

    public ISBannerSize getSize() {
        return size;
    }

    public void setBannerListener(BannerListener listener) {
        bannerListener = listener;
    }

    public BannerListener getBannerListener() {
        return bannerListener;
    }

    /**
     * Draws only the served title as plain text; the real layout renders the network's ad
     * creative.
     */
    void showAd(String title) {
        removeAllViews();
        TextView text = new TextView(getContext());
        text.setText(title);
        addView(text);
    }
}
