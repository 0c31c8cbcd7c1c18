/*
 * Checks, loads and reports rewarded ads for one unit at a time through a shared instance. loadAd
 * and preload call init, which keeps a loader still preloading the same unit or builds a new one,
 * and files the pending listener under the unit ID. canLoad then applies ordered checks and
 * reports only the first failure with its code. RewardListenerAdapter passes the loader's
 * callbacks to dispatch methods keyed by unit ID, and each dispatch overwrites the listener field
 * with the listener it looked up.
 */
package app.ad.manager;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ad.database.entity.AdData;
import com.ad.entity.AdEntity;
import app.player.cache.NetworkChecker;

import app.ad.base.AdBaseManager;
import app.ad.cache.AdCacheManager;
import app.ad.listener.RewardAdListener;
import app.adloader.RewardAdLoader;
import app.common.core.AdLogger;
import app.common.AppContext;
import ads.loader.BaseAdLoader;

import java.util.HashMap;
import java.util.List;

/**
 * Keeps a single loader, so a request for a different unit discards the previous one.
 */
public class RewardAdManager extends AdBaseManager {

    public RewardAdLoader loader;
    /**
     * Holds the pending listener. Dispatches overwrite it with the looked-up listener, possibly
     * null, so setListener must be called again before init for a new listener to be filed.
     */
    public RewardAdListener listener;
    /**
     * Keyed by unit ID. A later init for the same unit with another pending listener replaces the
     * entry; destroy leaves entries in place.
     */
    public HashMap<String, RewardAdListener> listeners = new HashMap<>();
    /**
     * False until setEntities receives a non-null list, so canLoad returns 10001 before that.
     */
    public boolean loadAllowed;

    /**
     * The holder class's static field yields one shared instance for every caller.
     */
    public static RewardAdManager getInstance() {
        return RewardHolder.getInstance();
    }

    public RewardAdManager() {

    }

    public static final class RewardHolder {
        public static final RewardAdManager instance = new RewardAdManager();

        public static RewardAdManager getInstance() {
            return instance;
        }
    }

    public void setListener(@NonNull RewardAdListener listener) {
        this.listener = listener;
    }

    @NonNull
    public final RewardAdLoader createLoader(String adUnitId) {
        RewardAdLoader loader = new RewardAdLoader();
        loader.setAdUnitId(adUnitId);
        loader.setListener(new RewardListenerAdapter());
        return loader;
    }

    /**
     * Acts only when the loader belongs to this unit. The listener entry for the unit stays in
     * listeners and the loader field keeps the destroyed loader.
     */
    public void destroy(String adUnitId) {
        if (loader != null && TextUtils.equals(loader.getAdUnitId(), adUnitId)) {
            Log.d("AdRewardManager", "==========destroy=============" + adUnitId);
            loader.destroy();
            if (null != listener) {
                listener = null;
            }
        }
    }

    /**
     * A null list changes nothing, not even loadAllowed.
     */
    public void setEntities(List<AdEntity> entities, boolean loadAllowed) {
        if (entities == null) return;
        this.entities = entities;
        this.loadAllowed = loadAllowed;
    }

    public void init(String adUnitId) {
        // A loader still preloading this unit is kept, so that the load takes the preload's ad.
        if (loader == null || !TextUtils.equals(loader.getAdUnitId(), adUnitId) || !loader.isPreloading()) {
            loader = createLoader(adUnitId);
        }
        // With no pending listener, any earlier entry for the unit keeps receiving its events.
        if (null != listener) {
            Log.d("AdRewardManager", "=============mInterstitialAdListener====" + adUnitId + "==========mInterstitialAdListener======" + listener.getClass().getName());
            listeners.put(adUnitId, listener);
        }
    }

    /**
     * The first failing check decides the result and is the only one reported. In order: no
     * network 10007, loading not allowed 10001, no entity 10003, switch off 10002, interval not
     * passed 10006, limit reached 10005.
     */
    public boolean canLoad(String adUnitId) {
        if (!NetworkChecker.isNetworkAvailable(AppContext.getContext())) {
            AdLogger.log("AdRewardManager", "not_allow_load_ad--->" + adUnitId + "\nerrorCode--->10007");
            dispatchLoadFail(adUnitId, 10007);
            return false;
        }

        if (!loadAllowed) {
            AdLogger.log("AdRewardManager", "not_allow_load_ad--->" + adUnitId + "\nerrorCode--->10001");
            dispatchLoadFail(adUnitId, 10001);
            return false;
        }

        AdEntity entity = getEntity(adUnitId);
        if (entity == null) {
            AdLogger.log("AdRewardManager", "not_allow_load_ad--->" + adUnitId + "\nerrorCode--->10003");
            dispatchLoadFail(adUnitId, 10003);
            return false;
        }

        if (!entity.isAdSwitch()) {
            AdLogger.log("AdRewardManager", "not_allow_load_ad--->" + adUnitId + "\nerrorCode--->10002");
            dispatchLoadFail(adUnitId, 10002);
            return false;
        }

        // 展示类型为2时跳过间隔时间判断
        AdData mAdData = entity.getAdData();
        // A null AdData fails here with 10006, just like any show type other than 2.
        if (!isIntervalPassed(entity)) {
            if (null == mAdData) {
                AdLogger.log("AdRewardManager", "not_allow_load_ad--->" + adUnitId + "\nerrorCode--->10006");
                dispatchLoadFail(adUnitId, 10006);
                return false;
            } else if (mAdData.getAdShowType() != 2) {
                AdLogger.log("AdRewardManager", "not_allow_load_ad--->" + adUnitId + "\nerrorCode--->10006");
                dispatchLoadFail(adUnitId, 10006);
                return false;
            }
        }

        // Example: 5 shows made against a limit of 5 blocks the load with 10005 unless the type is
        // 2; a limit of 0 blocks every load of that kind.
        if (entity.getAdHasShowTimers() >= entity.getAdShowTimers()) {
            AdLogger.log("AdRewardManager", "showTimes----->" + entity.getAdHasShowTimers() + "======getAdShowTimers=======" + entity.getAdShowTimers());
            // 展示类型为2时跳过最大展示次数判断
            if (null == mAdData) {
                AdLogger.log("AdRewardManager", "not_allow_load_ad--->" + adUnitId + "\nerrorCode--->10005");
                dispatchLoadFail(adUnitId, 10005);
                return false;
            } else if (mAdData.getAdShowType() != 2) {
                AdLogger.log("AdRewardManager", "not_allow_load_ad--->" + adUnitId + "\nerrorCode--->10005");
                dispatchLoadFail(adUnitId, 10005);
                return false;
            }
        }

        return true;
    }

    /**
     * The elapsed epoch milliseconds must exceed the interval strictly. Example: last shown at 0,
     * now 500, interval 500 gives 500 > 500, which is false, so the load is not yet allowed.
     */
    public final boolean isIntervalPassed(AdEntity entity) {
        long currentTime = System.currentTimeMillis();
        return currentTime - entity.getLastShowTime() > entity.getAdIntervalTime();
    }

    /**
     * init comes before canLoad so any rejection code reaches the listener just filed. On success,
     * load is followed by resume.
     */
    public void loadAd(String adUnitId) {
        init(adUnitId);

        if (!canLoad(adUnitId)) {
            return;
        }

        if (loader != null && TextUtils.equals(loader.getAdUnitId(), adUnitId)) {
            AdLogger.log("AdRewardManager", "load---开始===加载广告数-->" + adUnitId);
            loader.load();
            loader.resume();
        }
    }

    /**
     * Each dispatch stores the unit's listener in listener and calls it only if one is filed;
     * otherwise the event is dropped.
     */
    public final void dispatchCompleted(String adUnitId) {
        listener = listeners.get(adUnitId);
        if (null != listener) {
            Log.d("AdRewardManager", "=========mInterstitialAdListener=======onLoadFail=====" + listener.getClass().getName() + "=========adUnitId=======" + adUnitId);
            listener.onCompleted(adUnitId);
        }
    }

    public final void dispatchInterrupt(String adUnitId) {
        listener = listeners.get(adUnitId);
        if (null != listener) {
            Log.d("AdRewardManager", "=========mInterstitialAdListener=======onLoadFail=====" + listener.getClass().getName() + "=========adUnitId=======" + adUnitId);
            listener.onInterrupt(adUnitId);
        }
    }

    public final void dispatchAdClosed(String adUnitId) {
        listener = listeners.get(adUnitId);
        if (null != listener) {
            listener.onAdClosed(adUnitId);
        }
    }

    public final void dispatchLoadFail(String adUnitId, int code) {
        listener = listeners.get(adUnitId);
        if (null != listener) {
            Log.d("AdRewardManager", "=========mInterstitialAdListener=======onLoadFail=====" + listener.getClass().getName() + "=========adUnitId=======" + adUnitId);
            listener.onLoadFailed(adUnitId, code);
        }
    }

    public final void dispatchLoaded(String adUnitId, BaseAdLoader adLoader) {
        listener = listeners.get(adUnitId);
        // This logs before the null check, so a missing listener appears as null in the log.
        Log.d("AdRewardManager", "=========mInterstitialAdListener============" + listener + "=========adUnitId=======" + adUnitId);
        if (null != listener) {
            listener.onLoaded(adUnitId, adLoader);
        }
    }

    /**
     * Pauses after load instead of resuming. While this loader is preloading, init keeps it for
     * the same unit, so a later loadAd reuses it.
     */
    public void preload(String adUnitId) {
        init(adUnitId);

        if (!canLoad(adUnitId)) {
            return;
        }

        if (loader != null && TextUtils.equals(loader.getAdUnitId(), adUnitId)) {
            loader.load();
            loader.pause();
        }
    }

    public void preloadAd(String adUnitId) {
        preload(adUnitId);
    }

    /**
     * Logs each loader callback, then forwards it to the matching dispatch method.
     */
    public class RewardListenerAdapter implements RewardAdListener {
        @Override
        public void onLoadFailed(String adUnitId, int code) {
            Log.d("AdRewardManager", "onError--->"+adUnitId+"--->"+code);
            dispatchLoadFail(adUnitId, code);
        }

        @Override
        public void onLoaded(String adUnitId, BaseAdLoader adLoader) {
            Log.d("AdRewardManager", "onLoaded--->"+adUnitId);
            // The listener is looked up in the map of the instance from getInstance, which is this
            // manager's own map only when this manager is that shared instance.
            RewardAdManager.getInstance().dispatchLoaded(adUnitId, adLoader);

            AdEntity entity = getEntity(adUnitId);
            // Marking for show happens only for show type 1 and only after the listener has been
            // told.
            if (null != entity && null != entity.getAdData() && entity.getAdData().getAdShowType() == 1) {
                AdLogger.log("AdRewardManager", "onLoaded-----广告显示类型->" + adUnitId);
                AdCacheManager.getInstance().markForShow(adUnitId);
            }
        }

        @Override
        public void onCompleted(String adUnitId) {
            Log.d("AdRewardManager", "onCompleted--->"+adUnitId);
            dispatchCompleted(adUnitId);
        }

        @Override
        public void onInterrupt(String adUnitId) {
            Log.d("AdRewardManager", "onInterrupt--->"+adUnitId);
            dispatchInterrupt(adUnitId);
        }

        @Override
        public void onAdClosed(String adUnitId) {
            Log.d("AdRewardManager", "onAdClosed--->"+adUnitId);
            dispatchAdClosed(adUnitId);
        }
    }

}
