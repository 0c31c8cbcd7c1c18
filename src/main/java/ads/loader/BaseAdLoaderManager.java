/*
 * Loads one ad placement. startLoad gets a PlacementStrategy for the placement id, checks
 * placement capping and pacing, then walks the strategy's items. For each item it builds a
 * mediation loader by reflection and runs that loader's load on the TaskExecutor. Every loader
 * reports through one shared AdLoadCallback, adLoadListener, which funnels results into
 * handleSpotCallback. That method starts the next round of items or, once every item is finished,
 * marks the placement done, reports events and notifies the observer at most once on the UI
 * thread. The atomic flags carry state between these paths, and destroy is deferred until the
 * observer has been called.
 */
package ads.loader;

import android.content.Context;

import androidx.annotation.Nullable;

import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.core.AdLoadStrategy;

import app.ads.AdConfig;
import app.ads.AdItem;
import app.ads.Task2;
import app.ads.TaskExecutor;
import app.ads.core.api.AdLoadCallback;
import app.ads.core.api.CachedAd;
import app.ads.core.api.MediationLoader;
import app.capping.CappingChecker;
import app.capping.DataTracker;
import app.capping.PacingChecker;
import app.common.ReflectUtils;
import app.log.Logger;
import sdk.registry.StrategyRegistry;
import sdk.strategy.PlacementStrategy;
import sdk.strategy.PlacementStrategyManager;
import base.tracking.AdEventReporter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseAdLoaderManager {

    /**
     * Table read by decodeString; each entry it reads adjusts the running byte value for one
     * output position.
     */
    public static final byte[] stringData = {112, 6, -39, -74, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62,
            -29, -52, -7, -14, 7, -27, -4};
    public Map<String, String> extraParams;
    public long loadStartTime;
    public String placementId;
    /**
     * The best ad seen so far. The listener writes it from loader callbacks, and synchronized
     * methods read it. obtainCachedAd refills it from AdCacheManager whenever it is null or no
     * longer valid.
     */
    public volatile CachedAd cachedAd;
    public final Context context;
    public PlacementStrategy placementStrategy;
    public AdLoadStrategy.AdLoadTiming loadTiming;
    public AdFormat adFormat;
    public AdConfig loadParams;
    public AdLoadCallback adLoadListener;
    public AdLoadCallback observer;
    public AtomicBoolean started;
    /**
     * Time of the last accepted handleSpotCallback trigger. Callbacks arriving within 50 ms of it
     * are dropped.
     */
    public long lastTriggerTime;
    /**
     * Flips to true exactly once per load, through compareAndSet in handleSpotCallback, so the
     * completion reporting runs only once until resetState.
     */
    public final AtomicBoolean finished;
    /**
     * Becomes true when the observer has been notified. destroy refuses to run before then and
     * sets destroyPending instead.
     */
    public final AtomicBoolean callbackReady;
    public final AtomicBoolean destroyPending;
    /**
     * Consumed by the first tryUseCachedAd call after a reset. Only that call may record the
     * cached ad as the strategy result.
     */
    public final AtomicBoolean firstLoad;
    public boolean destroyed;

    public BaseAdLoaderManager(Context context, String placementId) {
        loadTiming = AdLoadStrategy.AdLoadTiming.DEFAULT;
        started = new AtomicBoolean(false);
        lastTriggerTime = 0L;
        finished = new AtomicBoolean(false);
        callbackReady = new AtomicBoolean(false);
        destroyPending = new AtomicBoolean(false);
        firstLoad = new AtomicBoolean(true);
        this.context = context;
        this.placementId = placementId;
    }

    /**
     * Builds the listener only when none exists. destroy nulls it, so the next startLoad builds a
     * fresh one and clears finished and callbackReady for the new load.
     */
    private void createLoadListener() {
        if (adLoadListener != null) {
            return;
        }
        finished.set(false);
        callbackReady.set(false);
        adLoadListener = new AdLoadCallback() {

            @Override
            public void onLoaded(final CachedAd cachedAd) {
                // Every loaded ad goes into the shared cache. The field is replaced only when it
                // is empty or the new ad isBetterThan it, so a weaker later ad never displaces a
                // stronger one.
                AdCacheManager.getInstance().putCachedAd(placementId, cachedAd);
                if (cachedAd != null && (BaseAdLoaderManager.this.cachedAd == null || cachedAd.isBetterThan(BaseAdLoaderManager.this.cachedAd))) {
                    BaseAdLoaderManager.this.cachedAd = cachedAd;
                }
                // Success and failure both end in handleSpotCallback, which decides between
                // starting the next round and finishing.
                handleSpotCallback(cachedAd, null);
            }

            @Override
            public void onLoadError(AdError adError) {
                handleSpotCallback(null, adError);
            }

            @Override
            public void onItemLoaded(AdItem adItem, CachedAd cachedAd) {
                checkAnchor(adItem, null);
                super.onItemLoaded(adItem, cachedAd);
            }

            @Override
            public void onItemError(AdItem adItem, AdError adError) {
                checkAnchor(adItem, adError);
                super.onItemError(adItem, adError);
            }

            public final void checkAnchor(AdItem adItem, AdError error) {
                Logger.debug("BaseAdLoaderManager", adItem.getName() + "#checkAnchor(callback) " + "duration = " + (System.currentTimeMillis() - loadStartTime) + " " + (error == null ? "succeed" : error));
                // An anchor item completing, whether it succeeded or failed, tells the strategy
                // through notifyCompleted.
                if (adItem.isAnchor() && placementStrategy != null) {
                    placementStrategy.notifyCompleted();
                }
            }
        };
    }

    /**
     * Returns null on any reflection failure, including a missing class. doLoadItem treats null
     * as an unsupported mediation and gives the item status 3.
     */
    public MediationLoader createMediationLoader(Context context, String mediationClass, String unitId) {
        try {
            // The constructor is found with parameter types (the class named by decodeString(0, 0,
            // 0), String) and called with context and unitId. A failure to find that class or
            // constructor lands in the catch below.
            Object obj = ReflectUtils.newInstance(mediationClass, new Object[] {context, unitId}, new Class[] {Class.forName(decodeString((short) 0, 0, (short) 0)), String.class});
            return (MediationLoader) obj;
        } catch (Exception e) {
            Logger.warn("BaseAdLoaderManager", "createMediationLoader " + e);
            return null;
        }
    }

    // Decodes an obfuscated string from stringData.
    public static String decodeString(short first, int offset, short length) {
        // The output holds length * 2 + 23 bytes, so the only call, with (0, 0, 0), gets 23. The
        // first byte is the starting value. Each later byte is the previous value minus
        // data[index] minus 8, with index moving forward by one each step. For (0, 0, 0) the loop
        // reads data[4] through data[25], the last entry.
        int size = length * 2 + 23;
        byte[] data = BaseAdLoaderManager.stringData;
        int value = 97 - first * 3;
        int index = offset * 4 + 4;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int pos;
        if (data == null) {
            value = index + -value - 8;
            index++;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            bytes[pos] = (byte) value;
            if (pos == last) {
                // This String constructor puts each byte in the low 8 bits of a char with a zero
                // high byte, so negative bytes become chars 128 to 255.
                return new String(bytes, 0);
            }
            pos++;
            value = value + -data[index] - 8;
            index++;
        }
    }

    /**
     * Returns every flag and timestamp to its constructor value. The listener, observer and
     * strategy are left as they are.
     */
    public void resetState() {
        callbackReady.set(false);
        destroyPending.set(false);
        started.set(false);
        finished.set(false);
        firstLoad.set(true);
        loadStartTime = 0L;
        lastTriggerTime = 0L;
        destroyed = false;
    }

    public BaseAdLoaderManager setExtras(Map<String, String> map) {
        extraParams = map;
        return this;
    }

    /**
     * startNextItem calls this with tryBack true, and load() calls it with false. Only a false
     * call may finish early once nothing is left.
     */
    public synchronized void loadItems(boolean tryBack) {
        if (placementStrategy == null || finished.get()) {
            return;
        }
        if (!tryBack && isAllItemsFinished()) {
            finishLoad();
            return;
        }
        if (tryUseCachedAd(placementStrategy.isDirty())) {
            return;
        }
        List<AdItem> items = placementStrategy.getItems(tryBack);
        boolean calledWorker = false;

        // A lone dirty item starts no loader. If the strategy itself is not dirty, the placement
        // is marked status 2 and finished with whatever is cached.
        if (items.size() == 1 && (items.get(0)).isDirtyItem()) {
            if (!placementStrategy.isDirty()) {
                placementStrategy.setStatus(2);
                Logger.debug("BaseAdLoaderManager", String.format("%s #dirty finished with %s", describeLoader(), items.get(0)));
                finishLoad();
            }
            return;
        }
        for (AdItem item : items) {
            if (doLoadItem(item)) {
                calledWorker = true;
            }
        }
        // If no item got a loader, because all were capped, paced, unsupported or not loadable,
        // and nothing is still pending, the load finishes now so the caller is not left waiting.
        if (!calledWorker && isAllItemsFinished()) {
            finishLoad();
        }
    }

    /**
     * Returns true only when a load task was submitted. Item statuses set here are 7 for out of
     * cap, 6 for out of pacing, 3 for no mediation and 1 for loading.
     */
    public boolean doLoadItem(AdItem adItem) {
        if (placementStrategy == null || adItem == null || !adItem.isLoadable()) {
            return false;
        }
        if (CappingChecker.isSpotOutOfCap(context, adItem.getPlacementId(), adItem.getSpotId(),true)) {
            adItem.setStatus(7);
            if (adLoadListener != null) {
                adLoadListener.onItemError(adItem, AdError.CAPPING_SPOT_ERROR);
            }
            return false;
        }
        if (PacingChecker.isSpotOutOfPacing(context, placementId, adItem.getSpotId())) {
            adItem.setStatus(6);
            if (adLoadListener != null) {
                adLoadListener.onItemError(adItem, AdError.PACING_SPOT_ERROR);
            }
            return false;
        }
        final String mediationClass = adItem.getMediationClass(placementStrategy.getStrategyKey());
        final MediationLoader loader = createMediationLoader(context, mediationClass, adItem.getAdUnitId());
        if (loader == null) {
            Logger.debug("BaseAdLoaderManager", String.format("%s NONSUPPORT, cannot create a correct mediation", adItem.getName()));
            adItem.setStatus(3);
            AdEventReporter.reportNoMediation(context, adItem, AdError.UN_SUPPORT_TYPE_ERROR);
            if (adLoadListener != null) {
                adLoadListener.onItemError(adItem, AdError.UN_SUPPORT_TYPE_ERROR);
            }
            return false;
        }
        // The loader shares this manager's listener, so its results re-enter handleSpotCallback.
        loader.setAdLoadListener(adLoadListener);
        adItem.setAdConfig(loadParams);
        adItem.setStatus(1);
        adItem.setExtras(extraParams);
        Logger.debug("BaseAdLoaderManager", String.format("%s#doLoadItem with %s on [%s]", adItem.getName(), mediationClass, System.currentTimeMillis() - loadStartTime));

        // The load runs on the executor at priority 4. recordLoad counts the load when the task
        // runs, not when it is submitted.
        TaskExecutor.getInstance().submitWithPriority(new Task2() {
            @Override
            public void execute() {
                Logger.debug("BaseAdLoaderManager", String.format("%s#doLoadItem(Thread) with %s on [%s]", adItem.getName(), mediationClass, System.currentTimeMillis() - loadStartTime));
                DataTracker.getInstance(context).recordLoad(placementId, adItem.getSpotId());
                loader.load(adItem);
            }
        }, 4);
        return true;
    }

    /**
     * The stored timing is copied into any strategy that startLoad creates later.
     */
    public BaseAdLoaderManager setLoadTiming(AdLoadStrategy.AdLoadTiming adLoadTiming) {
        if (placementStrategy != null) {
            placementStrategy.setTiming(adLoadTiming);
        }
        loadTiming = adLoadTiming;
        return this;
    }

    public void startLoad() {
        // The listener must exist before anything below can fail, because onAdLoadError reports
        // only through it.
        createLoadListener();
        if (placementStrategy == null) {
            placementStrategy = PlacementStrategyManager.getInstance().createStrategy(placementId, adFormat);
            resetState();
        }
        // A missing or already finished strategy ends the request with PARAMETER_ERROR. An
        // existing finished strategy is also given status 3.
        if (placementStrategy == null || placementStrategy.isFinished()) {
            if (placementStrategy != null) {
                placementStrategy.setStatus(3);
            }
            Logger.debug("BaseAdLoaderManager", String.format("%s failed with PlacementStrategy = null, " + "pls check if the placementId is correct, or contact with AM", describeLoader()));
            Logger.info(String.format("Please check if the placementId[%s] is correct, or contact with AM", placementId));
            onAdLoadError(AdError.PARAMETER_ERROR);
            return;
        }
        placementStrategy.setTiming(loadTiming);
        placementStrategy.setFormat(adFormat);
        placementStrategy.setAdConfig(loadParams);
        placementStrategy.setExtras(extraParams);
        started.set(true);
        StrategyRegistry.register(placementStrategy);
        // If the placement is out of cap or pacing, the strategy is released and given status 3.
        // The request is counted by recordRequest only after both checks pass.
        try {
            checkRequestLimits();
        } catch (AdError e) {
            placementStrategy.release();
            placementStrategy.setStatus(3);
            onAdLoadError(e);
            return;
        }
        DataTracker.getInstance(context).recordRequest(placementId);
        try {
            startNextItem();
        } catch (AdError e) {
            onAdLoadError(e);
        }
    }

    public void onNextItemDelay(long delayMs) {
    }

    public boolean shouldRetryLoad() {
        return false;
    }

    /**
     * Only START_LOAD and START_LOAD_IN_TIME enable the cached-ad shortcut and the load-result
     * report.
     */
    public final boolean isStartLoadTiming(AdLoadStrategy.AdLoadTiming loadTiming) {
        return loadTiming == AdLoadStrategy.AdLoadTiming.START_LOAD || loadTiming == AdLoadStrategy.AdLoadTiming.START_LOAD_IN_TIME;
    }

    public synchronized void startNextItem() throws AdError {
        if (isAllItemsFinished()) {
            Logger.debug("BaseAdLoaderManager", String.format("%s will break this request, as all items have finished", describeLoader()));
            finishLoad();
            return;
        }
        if (placementStrategy != null) {
            // resetLoad runs before each round. loadStartTime is set only on the first round, so
            // the durations in the logs measure from the start of the whole request.
            placementStrategy.resetLoad();
        }
        if (loadStartTime == 0L) {
            loadStartTime = System.currentTimeMillis();
        }
        if (tryUseCachedAd(placementStrategy != null && placementStrategy.isDirty())) {
            return;
        }
        if (placementStrategy != null) {
            loadItems(true);
        }
        shouldRetryLoad();
    }

    /**
     * Returns true when there is no strategy, or when any ready or waiting item is still loading.
     * cancelLoad uses this to choose finishLoad over CANCEL_ERROR.
     */
    public synchronized boolean hasReadyItem() {
        if (placementStrategy == null) {
            return true;
        }
        boolean loading = false;
        for (AdItem item : placementStrategy.getReadyItems()) {
            if (item != null && item.isLoading()) {
                loading = true;
                break;
            }
        }
        if (loading) {
            return true;
        }
        for (AdItem item : placementStrategy.getWaitingItems()) {
            if (item != null && item.isLoading()) {
                loading = true;
                break;
            }
        }
        return loading;
    }

    public boolean isStarted() {
        return started.get();
    }

    public BaseAdLoaderManager markStarted() {
        started.set(true);
        return this;
    }

    public BaseAdLoaderManager setLoadParams(AdConfig loadParams) {
        this.loadParams = loadParams;
        return this;
    }

    public BaseAdLoaderManager setAdFormat(AdFormat adFormat) {
        this.adFormat = adFormat;
        return this;
    }

    public BaseAdLoaderManager setObserver(AdLoadCallback loadListener) {
        observer = loadListener;
        return this;
    }

    public synchronized void load(){
        loadItems(false);
    }

    public void destroy() {
        Logger.debug("BaseAdLoaderManager", String.format("%s #onDestroy called", describeLoader()));
        // The observer has not been called yet, so destroy is only marked as pending. The UI
        // task's finally block calls destroy again after it notifies the observer.
        if (!callbackReady.get()) {
            destroyPending.set(true);
            return;
        }
        // The strategy is completed and its death reported only if all its items are finished.
        // Nulling the listener makes the next startLoad build a new one.
        if (placementStrategy != null && placementStrategy.isAllFinished()) {
            placementStrategy.complete();
            AdEventReporter.reportDeath(placementStrategy);
        }
        adLoadListener = null;
        observer = null;
        resetState();
        Logger.debug("BaseAdLoaderManager", String.format("%s #onDestroy executed", describeLoader()));
    }

    public void onAdLoadError(AdError adError) {
        Logger.debug("BaseAdLoaderManager", String.format("%s #onAdLoadError %s", describeLoader(), adError));
        if (adLoadListener != null) {
            adLoadListener.onLoadError(adError);
        }
    }

    public String describeLoader() {
        return placementId + "#" + (placementStrategy == null ? "NilStrategy" : placementStrategy.getStrategyName());
    }

    /**
     * While items remain, each callback starts another round, but a callback within 50 ms of the
     * last accepted one is ignored. For example, two item errors 20 ms apart start only one round.
     */
    public final synchronized void handleSpotCallback(@Nullable CachedAd loaded, AdError adError) {
        if (!isAllItemsFinished()) {
            if (System.currentTimeMillis() - lastTriggerTime < 50L) {
                return;
            }
            Logger.debug("BaseAdLoaderManager", String.format("%s#triggerOnSpotCallback will start next item with adError = %s", describeLoader(), adError));
            lastTriggerTime = System.currentTimeMillis();
            if (loaded != null) {
                onNextItemDelay(loaded.getAdItem().getDelayMillis());
            }
            try {
                startNextItem();
            } catch (AdError error) {
                onAdLoadError(error);
            }
            return;
        }
        if (finished.compareAndSet(false, true)) {
            if (cachedAd != null && cachedAd.isFastReturn()) {
                Logger.debug("BaseAdLoaderManager", String.format("%s has FastReturn load of placement", describeLoader()));
            } else {
                Logger.debug("BaseAdLoaderManager", String.format("%s has finished load of placement " + (cachedAd == null ? "with no result" : "with CachedAd"), describeLoader()));
            }
            if (placementStrategy != null) {
                // Status 3 means no ad was obtained and status 2 means one was. The observer
                // receives the best ad held in the field, not the loaded argument.
                placementStrategy.setStatus(cachedAd == null ? 3 : 2);
            }
            PlacementStrategyManager.getInstance().clearStrategy(placementId);
            AdLoaderManager.markFinished(placementId, false);
            shouldInvokeSpotCallback(cachedAd, adError);
            if (isStartLoadTiming(loadTiming)) {
                AdEventReporter.reportLoadResult(placementStrategy, cachedAd, (cachedAd == null ? 0 : 1), null);
            }
            AdEventReporter.reportFinish(placementStrategy, (cachedAd == null ? 0 : 1), cachedAd, null);
        }
        // If the strategy still reports items that are not all finished, it is dropped and
        // destroyed is set. Because placementStrategy is null when destroy runs, destroy's
        // completion branch is skipped, and later cancelLoad calls go straight to destroy.
        if (placementStrategy != null && !placementStrategy.isAllFinished()) {
            Logger.debug("BaseAdLoaderManager", String.format("%s has finished of placement and all item step into death", describeLoader()));
            if (cachedAd == null || !cachedAd.isFastReturn()) {
                AdEventReporter.reportDeath(placementStrategy);
            }
            loadTiming = AdLoadStrategy.AdLoadTiming.DEFAULT;
            placementStrategy = null;
            destroyed = true;
            destroy();
        }

    }

    /**
     * Returns true when there is no strategy or it is finished or stopped. Otherwise it returns
     * false as soon as any ready or waiting item is still loadable or not finished.
     */
    public boolean isAllItemsFinished() {
        if (placementStrategy == null || placementStrategy.isFinished() || placementStrategy.isStopped()) {
            return true;
        }
        boolean calledWorker = false;
        for (AdItem item : placementStrategy.getReadyItems()) {
            if (item != null && (item.isLoadable() || !item.isFinished())) {
                calledWorker = true;
                break;
            }
        }
        if (calledWorker) {
            return false;
        }
        for (AdItem item : placementStrategy.getWaitingItems()) {
            if (item != null && (item.isLoadable() || !item.isFinished())) {
                calledWorker = true;
                break;
            }
        }
        return !calledWorker;
    }

    /**
     * Requires a non-null strategy. Placement capping is checked before pacing, and each failure
     * is thrown as a shared AdError constant.
     */
    public void checkRequestLimits() throws AdError {
        if (CappingChecker.isPlaceOutOfCap(context, placementStrategy.getPlacementId(), true)) {
            throw AdError.CAPPING_PLACEMENT_ERROR;
        }
        if (PacingChecker.isPlaceOutOfPacing(context, placementStrategy.getPlacementId())) {
            throw AdError.PACING_PLACEMENT_ERROR;
        }
    }

    public final void shouldInvokeSpotCallback(final CachedAd cachedAd, final AdError adError) {
        // The outer check avoids posting a task once the observer has been notified. The
        // compareAndSet inside lets only one posted task call the observer.
        if (observer != null && !callbackReady.get()) {
            TaskExecutor.getInstance().submit(new Task2.UiTask() {

                @Override
                public void callBackOnUIThread() {
                    if (observer == null || !callbackReady.compareAndSet(false, true)) {
                        return;
                    }
                    Logger.debug("BaseAdLoaderManager", String.format("%s will notify observer with %s, duration = %s", BaseAdLoaderManager.this.describeLoader(), (cachedAd != null ? "succeed, [" + cachedAd.getCacheKey() + "]" : adError), System.currentTimeMillis() - loadStartTime));
                    try {
                        if (cachedAd != null) {
                            observer.onLoaded(cachedAd);
                        } else {
                            observer.onLoadError(adError);
                        }
                    } catch (Throwable e) {
                        // An exception thrown by the observer is reported and not passed on, and
                        // the finally block still runs any pending destroy.
                        AdEventReporter.reportCallbackError(context, placementId, placementId, e);
                    } finally {
                        if (destroyPending.get()) {
                            BaseAdLoaderManager.this.destroy();
                        }
                    }
                }
            });
        }
    }

    public final boolean tryUseCachedAd(boolean isDirtyCall) {
        // firstLoad is consumed on every call, whatever the outcome, so isFirstOpe is true only on
        // the first call after a reset.
        boolean isFirstOpe = firstLoad.compareAndSet(true, false);
        if (!isDirtyCall && isStartLoadTiming(loadTiming)) {
            CachedAd cached = obtainCachedAd();
            // Skippable cached ads never short-circuit loading.
            if (cached != null && !cached.getAdItem().isSkippable()) {
                if (placementStrategy != null) {
                    if (isFirstOpe) {
                        placementStrategy.setResult(cachedAd.getCacheKey());
                    }
                    // With getLoadInterval returning 0 the elapsed time is never below it. For
                    // example, a subclass returning 3000 ms, with the strategy started 1000 ms
                    // ago, returns false here and loading continues.
                    if (System.currentTimeMillis() - placementStrategy.getStartTime() < getLoadInterval()){
                        return false;
                    }
                    placementStrategy.setStatus(2);
                }
                dispatchResult(isFirstOpe);
                return true;
            }
        }
        return false;
    }

    public long getLoadInterval(){
        return 0;
    }

    /**
     * May still return null when the shared cache has nothing for this placement.
     */
    public final CachedAd obtainCachedAd() {
        if (cachedAd == null || !cachedAd.isValid()) {
            cachedAd = AdCacheManager.getInstance().getCachedAd(placementId);
        }
        return cachedAd;
    }

    public void finishLoad() {
        dispatchResult(false);
    }

    /**
     * Having no cached ad produces NO_FILL. Otherwise the ad goes through listener.onLoaded, which
     * caches it again and runs handleSpotCallback.
     */
    public void dispatchResult(boolean isCachedAd) {
        CachedAd cached = obtainCachedAd();
        if (cached == null) {
            Logger.debug("BaseAdLoaderManager", String.format("%s #onAdLoadError NO FILL", describeLoader()));
            onAdLoadError(AdError.NO_FILL);
        } else {
            cached.setDispatched(isCachedAd);
            if (adLoadListener != null) {
                adLoadListener.onLoaded(cached);
            }
        }
    }

    /**
     * A destroyed manager only runs destroy, and a finished one ignores the cancel. If an item is
     * still loading, whatever is cached is delivered; otherwise CANCEL_ERROR carries the info
     * text.
     */
    public void cancelLoad(String info) {
        if (destroyed) {
            destroy();
            return;
        }
        if (finished.get()) {
            return;
        }
        if (hasReadyItem()) {
            finishLoad();
        } else {
            onAdLoadError(AdError.CANCEL_ERROR.setErrorMessage(info));
        }
    }
}
