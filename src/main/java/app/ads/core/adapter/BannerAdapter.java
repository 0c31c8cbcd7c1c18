/*
 * The contract a network's banner implements, so that callers can check readiness and then attach
 * the banner's view.
 */
package app.ads.core.adapter;

import android.view.View;

/**
 * A loaded banner of a network: its view, once the load has succeeded.
 */
public interface BannerAdapter {
    View getAdView();

    boolean isAdReady();
}
