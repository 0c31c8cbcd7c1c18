package ads.callback;

import android.view.View;

import com.brivatix.ads.AdError;

/**
 * Callbacks for an ad: loaded, failed with an AdError, clicked, or view ready.
 */
public interface AdListener2 {
    void onAdLoaded();

    void onAdError(AdError error);

    void onAdClicked();

    void onAdViewReady(View adView);
}
