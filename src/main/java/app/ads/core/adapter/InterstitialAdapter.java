/*
 * The contract the full-screen managers rely on: isAdReady is checked first, and show is called
 * only after it returns true.
 */
package app.ads.core.adapter;

/**
 * A loaded full-screen ad (interstitial or rewarded) of a network.
 */
public interface InterstitialAdapter {
    boolean isAdReady();

    void show();
}
