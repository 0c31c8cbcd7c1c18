// Stand-in for com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler (Mintegral SDK, com.mbridge.msdk.oversea, not served
// here): only the members the app's Mintegral adapters call.
// load asks the stand-in server for the unit (with its placement); a filled one loads its
// video, any other fails with EXCEPTION_RETURN_EMPTY. show plays a loaded video once: shown,
// completed, end card, closed; each through the listener on the main thread.
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import org.json.JSONObject;

import standin.adnetwork.AdNetworkClient;

public class MBInterstitialVideoHandler {
    private final MBridgeIds ids;
    private InterstitialVideoListener listener;
    private volatile JSONObject loadedAd;

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdNetworkClient.request("mintegral", "interstitial_video", ids.getUnitId(), ids.getPlacementId(), new AdNetworkClient.Answer() {
            @Override
            public void onFill(JSONObject ad) {
                loadedAd = ad;
                if (listener != null) {
                    listener.onLoadSuccess(ids);
                    listener.onVideoLoadSuccess(ids);
                }
            }

            @Override
            public void onNoFill() {
                loadedAd = null;
                if (listener != null) listener.onVideoLoadFail(ids, "EXCEPTION_RETURN_EMPTY");
            }

            @Override
            public void onError(String message) {
                loadedAd = null;
                if (listener != null) listener.onVideoLoadFail(ids, "network exception: " + message);
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void show() {
        final JSONObject ad = loadedAd;
        loadedAd = null;
        AdNetworkClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ad == null) {
                    listener.onShowFail(ids, "no ad to show");
                    return;
                }
                // The whole playback is reported at once in one main-thread task; no video or end
                // card appears, and close does not wait for the user as it does in Mintegral.
                listener.onAdShow(ids);
                listener.onVideoComplete(ids);
                listener.onEndcardShow(ids);
                JSONObject reward = ad.optJSONObject("reward");
                listener.onAdClose(ids, new RewardInfo(true, reward == null ? "" : reward.optString("type"),
                        reward == null ? "0" : String.valueOf(reward.optInt("amount"))));
            }
        });
    }
}
