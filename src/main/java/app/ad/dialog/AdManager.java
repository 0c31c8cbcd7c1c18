/*
 * Entry point for ad actions. launchAd opens a DefaultAdDialog for an activity. The two listener
 * methods pass keys and callbacks to the shared VipExemptManager, which starts loading the ad only
 * while the user is not exempt. requestRewardAd skips that check and goes straight to
 * RewardAdManager.
 */
package app.ad.dialog;

import android.app.Activity;

import app.ad.listener.InterstitialAdListener;
import app.ad.listener.RewardAdListener;
import app.ad.manager.RewardAdManager;

public class AdManager {

    public static AdManager instance;

    /**
     * Synchronized so that concurrent first calls do not each create an instance.
     */
    public static synchronized AdManager getInstance() {
        if(instance==null){
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * 打开广告弹窗
     *
     * @param adKey    广告　key
     */
    public void launchAd(Activity activity, String adKey, String scene) {

        // A null activity is ignored silently, and no dialog is built.
        if (activity == null)
            return;

        new DefaultAdDialog(activity, adKey, scene);
    }

    /**
     * 注册插屏广告回调
     *
     * @param adKey    广告key
     */
    public void addAdListener(String adKey, InterstitialAdListener listener) {
        // getInstanceOrThrow creates the manager on first use, and registering also starts loading
        // the interstitial unless the user is exempt.
        VipExemptManager.Companion.getInstanceOrThrow().registerAdListener(adKey, listener);
    }

    /**
     * 注册激励广告回调
     *
     * @param adKey    广告key
     */
    public void addRewardListener(String adKey, RewardAdListener rewardAdListener){

        VipExemptManager.Companion.getInstanceOrThrow().registerRewardListener(adKey,rewardAdListener);
    }
    /**
     * 加载激励视频广告
     */
    public void requestRewardAd(String adKey, RewardAdListener rewardListener) {
        // Unlike addRewardListener, this path loads the reward ad whatever the exempt state is.
        RewardAdManager.getInstance().setListener(rewardListener);
        RewardAdManager.getInstance().loadAd(adKey);
    }

}
