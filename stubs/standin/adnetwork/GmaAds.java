// Part of the Google Mobile Ads SDK stand-in (com.google.android.gms.ads.*, not served here): the
// load and show steps its full-screen ads (interstitial, rewarded, rewarded interstitial) share. A
// load asks the stand-in server; a show opens the ad and reports impression, the reward where the
// format gives one, and the close, each through the SDK's own callbacks on the main thread.
package standin.adnetwork;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import org.json.JSONObject;

public final class GmaAds {

    public static final String DOMAIN = "com.google.android.gms.ads";

    private final JSONObject ad;
    private volatile FullScreenContentCallback callback;
    private boolean shown;

    private GmaAds(JSONObject ad) {
        this.ad = ad;
    }

    /**
     * Makes the vendor's ad object of a filled load.
     */
    public interface Factory<T> {
        T create(GmaAds ad);
    }

    public static <T> void load(String format, String unitId, AdRequest request, final AdLoadCallback<T> callback,
                                final Factory<T> factory) {
        if (unitId == null || unitId.isEmpty() || request == null) {
            AdNetworkClient.runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid request.", DOMAIN));
                }
            });
            return;
        }
        AdNetworkClient.request("admob", format, unitId, null, new AdNetworkClient.Answer() {
            @Override
            public void onFill(JSONObject ad) {
                callback.onAdLoaded(factory.create(new GmaAds(ad)));
            }

            @Override
            public void onNoFill() {
                callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", DOMAIN));
            }

            @Override
            public void onError(String message) {
                callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "Network error: " + message, DOMAIN));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows once; rewardListener is null for formats without a reward.
     */
    public void show(final Activity activity, final OnUserEarnedRewardListener rewardListener) {
        AdNetworkClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                FullScreenContentCallback cb = callback;
                if (shown) {
                    if (cb != null) cb.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", DOMAIN));
                    return;
                }
                if (activity == null) {
                    if (cb != null) cb.onAdFailedToShowFullScreenContent(new AdError(3, "The app is not in the foreground.", DOMAIN));
                    return;
                }
                // Showing, impression, reward and dismissal all come in this one pass, with no
                // time for the user to view the ad. In Google Mobile Ads the reward follows the
                // user's viewing, and onAdDismissedFullScreenContent comes only when the user
                // closes the ad.
                shown = true;
                if (cb != null) {
                    cb.onAdShowedFullScreenContent();
                    cb.onAdImpression();
                }
                if (rewardListener != null) {
                    final JSONObject reward = ad.optJSONObject("reward");
                    rewardListener.onUserEarnedReward(new RewardItem() {
                        @Override
                        public String getType() {
                            return reward == null ? "" : reward.optString("type");
                        }

                        @Override
                        public int getAmount() {
                            return reward == null ? 0 : reward.optInt("amount");
                        }
                    });
                }
                if (cb != null) {
                    cb.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
