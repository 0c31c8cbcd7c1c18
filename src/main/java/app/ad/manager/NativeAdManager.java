/*
 * Loads native ads for one unit at a time and relays the loader's events to the listener filed for
 * that unit. load and preload both call init, which keeps a loader still preloading the same unit
 * or builds a new one, then files the pending listener under the unit ID. No gating checks run, so
 * every call reaches loader.load. NativeListenerAdapter sends callbacks through dispatch methods
 * that look up listeners and overwrite the listener field with the result.
 */
package app.ad.manager;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ad.entity.AdEntity;

import app.ad.base.AdBaseManager;
import app.ad.cache.AdCacheManager;
import app.ad.listener.AdLoadListener;
import app.adloader.NativeAdLoader;
import app.common.core.AdLogger;
import ads.loader.BaseAdLoader;

import java.util.HashMap;

/**
 * Keeps a single loader, so a call for a different unit replaces the current one.
 */
public class NativeAdManager extends AdBaseManager {

    public NativeAdLoader loader;
    public HashMap<String, AdLoadListener> listeners = new HashMap<>();
    /**
     * Holds the pending listener filed by init. Each dispatch replaces it with the unit's stored
     * listener, possibly null, so setListener has to be called again before the next init for a
     * listener to be filed.
     */
    public AdLoadListener listener;


    /**
     * The holder's static field is created once, so every call returns the same instance.
     */
    public static NativeAdManager getInstance() {
        return NativeHolder.getInstance();
    }

    public NativeAdManager() {

    }

    public static final class NativeHolder {
        public static final NativeAdManager instance = new NativeAdManager();

        public static NativeAdManager getInstance() {
            return instance;
        }
    }

    public void setListener(@NonNull AdLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Each loader gets its own adapter, whose callbacks reach this manager's listeners map.
     */
    @NonNull
    public final NativeAdLoader createLoader(String adUnitId) {
        NativeAdLoader loader = new NativeAdLoader();
        loader.setAdUnitId(adUnitId);
        loader.setListener(new NativeListenerAdapter());
        return loader;
    }

    /**
     * Clears both the pending listener and the unit's entry, so any later event for this unit
     * finds no listener and is dropped. The loader field still points at the destroyed loader.
     */
    public void destroy(String adUnitId) {
        if (loader != null && TextUtils.equals(loader.getAdUnitId(), adUnitId)) {
            Log.d("AdNewNativeManager", "==========destroy=============" + adUnitId);
            loader.destroy();
            listener = null;
            listeners.remove(adUnitId);
        }
    }

    /**
     * Replaces loader unless it is preloading this unit; a listener is stored for the unit only
     * if one is set at this point.
     */
    public void init(String adUnitId) {
        // A loader still preloading this unit is kept, so that the load takes the preload's ad.
        if (loader == null || !TextUtils.equals(loader.getAdUnitId(), adUnitId) || !loader.isPreloading()) {
            loader = createLoader(adUnitId);
        }
        // With no pending listener, any earlier entry for the unit stays in place.
        if (null != listener) {
            Log.d("AdNewNativeManager", "=============initNativeAdLoader====" + adUnitId + "==========mNativeAdListener======" + listener.getClass().getName());
            listeners.put(adUnitId, listener);
        }
    }

    /**
     * No network, entity, interval or show-count checks run here; load is followed directly by
     * resume.
     */
    public void load(String adUnitId) {
        init(adUnitId);
        if (loader != null && TextUtils.equals(loader.getAdUnitId(), adUnitId)) {
            AdLogger.log("AdNewNativeManager", "load---开始===加载广告数-->" + adUnitId);
            loader.load();
            loader.resume();
        }
    }


    /**
     * Each dispatch looks up the unit's listener, stores it in listener and calls it only if one
     * is filed.
     */
    public final void dispatchCompleted(String adUnitId) {
        listener = listeners.get(adUnitId);
        if (null != listener) {
            Log.d("AdNewNativeManager", "=========mNativeAdListener=======onCompleted=====" + listener.getClass().getName() + "=========adUnitId=======" + adUnitId);
            listener.onCompleted(adUnitId);
        }
    }

    public final void dispatchShown(String adUnitId) {
        listener = listeners.get(adUnitId);
        if (null != listener) {
            listener.onShown(adUnitId);
        }
    }

    public final void dispatchLoadFail(String adUnitId, int code) {
        listener = listeners.get(adUnitId);
        if (null != listener) {
            Log.d("AdNewNativeManager", "=========mNativeAdListener=======onLoadFail=====" + listener.getClass().getName() + "=========adUnitId=======" + adUnitId);
            listener.onLoadFail(adUnitId, code);
        }
    }

    public final void dispatchLoaded(String adUnitId, BaseAdLoader adLoader) {
        listener = listeners.get(adUnitId);
        // This logs before the null check, so an unregistered unit appears in the log with a null
        // listener.
        Log.d("AdNewNativeManager", "=========mNativeAdListener============" + listener + "=========adUnitId=======" + adUnitId);
        if (null != listener) {
            listener.onLoaded(adUnitId, adLoader);
        }
    }

    /**
     * Takes the same path as load but pauses after load. init keeps this loader while it is
     * preloading, so a later load for the unit reuses it.
     */
    public void preload(String adUnitId) {
        init(adUnitId);
        if (loader != null && TextUtils.equals(loader.getAdUnitId(), adUnitId)) {
            loader.load();
            loader.pause();
        }
    }

    public void preloadAd(String adUnitId) {
        preload(adUnitId);
    }

    public class NativeListenerAdapter implements AdLoadListener {
        @Override
        public void onLoadFail(String adUnitId, int code) {
            AdLogger.log("AdNewNativeManager", "onLoadFail\ncode ---> " + code + "\nadUnitId ---> " + adUnitId);
            dispatchLoadFail(adUnitId, code);
        }

        @Override
        public void onLoaded(String adUnitId, BaseAdLoader adLoader) {
            AdLogger.log("AdNewNativeManager", "onLoaded-----广告数据成功回调->" + adUnitId);
            dispatchLoaded(adUnitId, adLoader);
            AdEntity entity = getEntity(adUnitId);
            // The listener is notified before this check. Only show type 1 marks the unit in
            // AdCacheManager, and a missing entity or AdData skips the mark.
            if (null != entity && null != entity.getAdData() && entity.getAdData().getAdShowType() == 1) {
                AdLogger.log("AdNewNativeManager", "onLoaded-----广告显示类型->" + adUnitId);
                AdCacheManager.getInstance().markForShow(adUnitId);
            }
        }

        @Override
        public void onCompleted(String adUnitId) {
            dispatchCompleted(adUnitId);
        }

        @Override
        public void onInterrupt(String adUnitId) {
        }

        @Override
        public void onShown(String adUnitId) {
            dispatchShown(adUnitId);
        }
    }
}
