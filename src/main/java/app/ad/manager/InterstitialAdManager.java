/*
 * Checks, loads and reports interstitial ads, handling one ad unit at a time through a shared
 * instance. loadAd and preload both call initAd first: it reuses or replaces the single loader and
 * files the pending listener under the unit ID. canLoad then runs a fixed chain of checks and
 * reports the first failure with a numeric code. The loader's events come back through
 * InterstitialListenerAdapter to the dispatch methods, which look up the unit's listener in
 * listeners. Each dispatch also overwrites the listener field with what it found, so a new
 * listener is filed only if setListener runs again before the next initAd.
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
import app.ad.listener.InterstitialAdListener;
import app.adloader.InterstitialAdLoader;
import app.common.core.AdLogger;
import app.common.AppContext;
import ads.loader.BaseAdLoader;

import java.util.HashMap;
import java.util.List;

/**
 * Keeps a single loader, so starting work on another unit replaces the loader for the previous
 * one.
 */
public class InterstitialAdManager extends AdBaseManager {

    /**
     * The dispatch and load methods check its unit ID against the argument before using it.
     */
    public InterstitialAdLoader loader;
    /**
     * Holds the pending listener. setListener sets it, initAd copies it into listeners, and each
     * dispatch overwrites it with the stored listener for the unit being reported, which may be
     * null.
     */
    public InterstitialAdListener listener;
    /**
     * Keyed by ad unit ID. A later initAd for the same unit with another pending listener replaces
     * the entry, and destroy does not remove entries.
     */
    public HashMap<String, InterstitialAdListener> listeners = new HashMap<>();
    /**
     * Only setEntities sets this, so canLoad fails with 10001 until a non-null entity list arrives
     * with the flag set to true.
     */
    public boolean loadAllowed;

    /**
     * The holder's static field is created when the holder class is first initialized, so every
     * call returns the same instance.
     */
    public static InterstitialAdManager getInstance() {
        return InterstitialHolder.getInstance();
    }

    public InterstitialAdManager() {

    }

    public static final class InterstitialHolder {
        public static final InterstitialAdManager instance = new InterstitialAdManager();

        public static InterstitialAdManager getInstance() {
            return instance;
        }
    }

    public void setListener(@NonNull InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Each loader reports to a new adapter bound to this manager, so its callbacks go through this
     * manager's dispatch methods and listeners map.
     */
    @NonNull
    public final InterstitialAdLoader createLoader(String adUnitId) {
        InterstitialAdLoader loader = new InterstitialAdLoader();
        loader.setAdUnitId(adUnitId);
        InterstitialListenerAdapter adapter = new InterstitialListenerAdapter();
        loader.setListener(adapter);
        return loader;
    }

    /**
     * Does nothing unless the current loader belongs to this unit. The loader field still points
     * at the destroyed loader, and the unit's entry in listeners is kept.
     */
    public void destroy(String adUnitId) {
        if (loader != null && TextUtils.equals(loader.getAdUnitId(), adUnitId)) {
            Log.d("AdNewInterstitalManager", "==========destroy=============" + adUnitId);
            loader.destroy();
            if (null != listener) {
                listener = null;
            }
        }
    }

    /**
     * A null list is ignored entirely, which leaves both entities and loadAllowed unchanged.
     */
    public void setEntities(List<AdEntity> entities, boolean loadAllowed) {
        if (entities == null) return;
        this.entities = entities;
        this.loadAllowed = loadAllowed;
    }

    /**
     * Replaces loader unless it is preloading this unit. It runs before canLoad in loadAd and
     * preload so that failures from canLoad already find the listener in listeners.
     */
    public void initAd(String adUnitId) {
        // A loader still preloading this unit is kept, so that the load takes the preload's ad.
        if (loader == null || !TextUtils.equals(loader.getAdUnitId(), adUnitId) || !loader.isPreloading()) {
            loader = createLoader(adUnitId);
        }
        // With no pending listener, nothing is filed and any earlier entry for the unit stays in
        // effect.
        if (null != listener) {
            Log.d("AdNewInterstitalManager", "=============mInterstitialAdListener====" + adUnitId + "==========mInterstitialAdListener======" + listener.getClass().getName());
            listeners.put(adUnitId, listener);
        }
    }

    /**
     * Checks run in a fixed order, and only the first failure is reported through
     * dispatchLoadFail. The codes are: no network 10007, loading not allowed 10001, no entity for
     * the unit 10003, entity switched off 10002, interval not passed 10006, show limit reached
     * 10005.
     */
    public boolean canLoad(String adUnitId) {
        if (!NetworkChecker.isNetworkAvailable(AppContext.getContext())) {
            AdLogger.log("AdNewInterstitalManager", "not_allow_load_ad--->" + adUnitId + "\nerrorCode--->10007");
            dispatchLoadFail(adUnitId, 10007);
            return false;
        }

        if (!loadAllowed) {
            AdLogger.log("AdNewInterstitalManager", "not_allow_load_ad--->" + adUnitId + "\nerrorCode--->10001");
            dispatchLoadFail(adUnitId, 10001);
            return false;
        }

        AdEntity entity = getEntity(adUnitId);
        if (entity == null) {
            AdLogger.log("AdNewInterstitalManager", "not_allow_load_ad--->" + adUnitId + "\nerrorCode--->10003");
            dispatchLoadFail(adUnitId, 10003);
            return false;
        }

        if (!entity.isAdSwitch()) {
            AdLogger.log("AdNewInterstitalManager", "not_allow_load_ad--->" + adUnitId + "\nerrorCode--->10002");
            dispatchLoadFail(adUnitId, 10002);
            return false;
        }

        // 展示类型为2时跳过间隔时间判断
        AdData mAdData = entity.getAdData();
        // A null AdData gets the same 10006 failure as any show type other than 2.
        if (!isIntervalPassed(entity)) {
            if (null == mAdData) {
                AdLogger.log("AdNewInterstitalManager", "not_allow_load_ad--->" + adUnitId + "\nerrorCode--->10006");
                dispatchLoadFail(adUnitId, 10006);
                return false;
            } else if (mAdData.getAdShowType() != 2) {
                AdLogger.log("AdNewInterstitalManager", "not_allow_load_ad--->" + adUnitId + "\nerrorCode--->10006");
                dispatchLoadFail(adUnitId, 10006);
                return false;
            }
        }

        // Example: with 3 shows made and a limit of 3, 3 >= 3 blocks the load with 10005 unless
        // the show type is 2. A limit of 0 blocks even the first load.
        if (entity.getAdHasShowTimers() >= entity.getAdShowTimers()) {
            AdLogger.log("AdNewInterstitalManager", "getAdHasShowTimers---已经展示的次数-->" + entity.getAdHasShowTimers() + "======getAdShowTimers=======" + entity.getAdShowTimers());
            // 展示类型为2时跳过最大展示次数判断
            if (null == mAdData) {
                AdLogger.log("AdNewInterstitalManager", "not_allow_load_ad--->" + adUnitId + "\nerrorCode--->10005");
                dispatchLoadFail(adUnitId, 10005);
                return false;
            } else if (mAdData.getAdShowType() != 2) {
                AdLogger.log("AdNewInterstitalManager", "not_allow_load_ad--->" + adUnitId + "\nerrorCode--->10005");
                dispatchLoadFail(adUnitId, 10005);
                return false;
            }
        }

        return true;
    }

    /**
     * Compares the milliseconds since getLastShowTime directly with getAdIntervalTime, so both
     * values must be in milliseconds. Example: last shown at 10000, now 12000, interval 2000 gives
     * 2000 > 2000, which is false, so reaching the interval exactly still counts as too early.
     */
    public final boolean isIntervalPassed(AdEntity entity) {
        long currentTime = System.currentTimeMillis();
        return currentTime - entity.getLastShowTime() > entity.getAdIntervalTime();
    }

    /**
     * initAd runs before canLoad so a rejection reaches the listener just set. After the checks
     * pass, load is followed by resume, on either a fresh loader or one kept from a preload of
     * this unit.
     */
    public void loadAd(String adUnitId) {
        initAd(adUnitId);

        if (!canLoad(adUnitId)) {
            return;
        }

        if (loader != null && TextUtils.equals(loader.getAdUnitId(), adUnitId)) {
            AdLogger.log("AdNewInterstitalManager", "load---开始===加载广告数-->" + adUnitId);
            loader.load();
            loader.resume();
        }
    }

    /**
     * Every dispatch method follows this pattern: look up the unit's listener, store it in
     * listener, and call it only if found. Events for units with no filed listener are dropped
     * without notice.
     */
    public final void dispatchInterrupt(String adUnitId) {
        listener = listeners.get(adUnitId);
        if (null != listener) {
            Log.d("AdNewInterstitalManager", "=========mInterstitialAdListener=======onLoadFail=====" + listener.getClass().getName() + "=========adUnitId=======" + adUnitId);
            listener.onInterrupt(adUnitId);
        }
    }

    public final void dispatchCompleted(String adUnitId) {
        listener = listeners.get(adUnitId);
        if (null != listener) {
            Log.d("AdNewInterstitalManager", "=========mInterstitialAdListener=======onLoadFail=====" + listener.getClass().getName() + "=========adUnitId=======" + adUnitId);
            listener.onCompleted(adUnitId);
        }
    }

    public final void dispatchAdClosed(String adUnitId) {
        listener = listeners.get(adUnitId);
        if (null != listener) {
            Log.d("AdNewInterstitalManager", "=========mInterstitialAdListener=======onLoadFail=====" + listener.getClass().getName() + "=========adUnitId=======" + adUnitId);
            listener.onAdClosed(adUnitId);
        }
    }

    public final void dispatchAdShown(String adUnitId) {
        listener = listeners.get(adUnitId);
        if (null != listener) {
            Log.d("AdNewInterstitalManager", "=========mInterstitialAdListener=======onLoadFail=====" + listener.getClass().getName() + "=========adUnitId=======" + adUnitId);
            listener.onAdShown(adUnitId);
        }
    }

    public final void dispatchAdClicked(String adUnitId) {
        listener = listeners.get(adUnitId);
        if (null != listener) {
            listener.onAdClicked(adUnitId);
        }
    }

    public final void dispatchLoadFail(String adUnitId, int code) {
        listener = listeners.get(adUnitId);
        if (null != listener) {
            Log.d("AdNewInterstitalManager", "=========mInterstitialAdListener=======onLoadFail=====" + listener.getClass().getName() + "=========adUnitId=======" + adUnitId);
            listener.onLoadFailed(adUnitId, code);
        }
    }

    public final void dispatchLoaded(String adUnitId, BaseAdLoader adLoader) {
        listener = listeners.get(adUnitId);
        // This logs before the null check, so a unit with no filed listener appears in the log as
        // null.
        Log.d("AdNewInterstitalManager", "=========mInterstitialAdListener============" + listener + "=========adUnitId=======" + adUnitId);
        if (null != listener) {
            listener.onLoaded(adUnitId, adLoader);
        }
    }

    /**
     * Takes the same path as loadAd but pauses the loader after load. initAd keeps a loader that
     * is still preloading this unit, so a following loadAd for the unit reuses it.
     */
    public void preload(String adUnitId) {
        initAd(adUnitId);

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
     * Receives the loader's callbacks and forwards each one to the matching dispatch method of the
     * enclosing manager.
     */
    public class InterstitialListenerAdapter implements InterstitialAdListener {
        @Override
        public void onLoadFailed(String adUnitId, int code) {
            AdLogger.log("AdNewInterstitalManager", "onLoadFail\ncode ---> " + code + "\nadUnitId ---> " + adUnitId);
            dispatchLoadFail(adUnitId, code);
        }

        @Override
        public void onLoaded(String adUnitId, BaseAdLoader adLoader) {
            dispatchLoaded(adUnitId, adLoader);
            AdEntity entity = getEntity(adUnitId);
            // The listener is notified first. Only show type 1 then marks the unit through
            // markForShow; a missing entity or AdData skips the mark.
            if (null != entity && null != entity.getAdData() && entity.getAdData().getAdShowType() == 1) {
                AdLogger.log("AdNewInterstitalManager", "onLoaded-----广告显示类型->" + adUnitId);
                AdCacheManager.getInstance().markForShow(adUnitId);
            }
        }

        @Override
        public void onCompleted(String adUnitId) {
            dispatchCompleted(adUnitId);
        }

        @Override
        public void onInterrupt(String adUnitId) {
            dispatchInterrupt(adUnitId);
        }

        @Override
        public void onAdClosed(String adUnitId) {
            dispatchAdClosed(adUnitId);
        }

        @Override
        public void onAdShown(String adUnitId) {
            dispatchAdShown(adUnitId);
        }

        @Override
        public void onAdClicked(String adUnitId) {
            dispatchAdClicked(adUnitId);
        }
    }
}
