/*
 * Gates ad setup behind one master switch. init copies the given entities into the ad cache for an
 * environment, then hands the cache's entity list to the interstitial manager and, when asked, to
 * the reward manager. The helper is a lazily created shared instance whose switch is fixed by the
 * first getInstance call.
 */
package app.adhelper;

import android.app.Application;
import android.util.Log;

import com.ad.entity.AdEntity;

import app.ad.cache.AdCacheManager;
import app.ad.manager.InterstitialAdManager;
import app.ad.manager.RewardAdManager;
import app.common.core.AdLogger;

import java.util.List;

public class AdHelper {
    public static AdHelper instance;
    public boolean adMainSwitch;

    public AdHelper(boolean adMainSwitch) {
        this.adMainSwitch=adMainSwitch;
        Log.d("AdHelper","------------------adMainSwitch->"+this.adMainSwitch);
    }

    /**
     * Later arguments are ignored once the instance exists: getInstance(true) followed by
     * getInstance(false) returns the helper with adMainSwitch still true.
     */
    public static AdHelper getInstance(boolean adMainSwitch) {
        if (instance == null) {
            instance = new AdHelper(adMainSwitch);
        }
        return instance;
    }

    public synchronized void init(Application application, List<AdEntity> entities, boolean shouldPreloadReward, String env) {
        AdLogger.log("AdHelper", "#init adMainSwitch = " + this.adMainSwitch);
        // With the switch off, nothing reaches the cache or either manager.
        if (!this.adMainSwitch) return;
        AdCacheManager.getInstance().addEntities(entities, env);
        // The managers receive the cache's list as it stands after the add, not the entities
        // argument itself.
        InterstitialAdManager.getInstance().setEntities(AdCacheManager.getInstance().getEntities(), this.adMainSwitch);
        if (shouldPreloadReward) {
            RewardAdManager.getInstance().setEntities(AdCacheManager.getInstance().getEntities(), this.adMainSwitch);
        }
    }
}
