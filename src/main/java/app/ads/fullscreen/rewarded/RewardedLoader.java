/*
 * Adds nothing to BaseRewardedLoader; it gives the rewarded loader a concrete type, built with the
 * same context and item.
 */
package app.ads.fullscreen.rewarded;

import android.content.Context;

import app.ads.AdItem;
import app.ads.fullscreen.base.BaseRewardedLoader;

/**
 * Own-ad ("Mads") rewarded video loader: a full-screen own ad whose countdown, once ended,
 * earns the reward (a video's, once its reward time is played).
 */
public class RewardedLoader extends BaseRewardedLoader {

    public RewardedLoader(Context context, AdItem adItem) {
        super(context, adItem);
    }
}
