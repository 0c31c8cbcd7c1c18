/*
 * Base class for per-placement ad loaders. It maps the placement id through a stored remapping,
 * then validates its state on loadAd, startLoading or preload. It then hands the format, timing,
 * config, extras and a result callback to a BaseAdLoaderManager obtained from AdLoaderManager.
 * Load results reach the caller's AdListener2 through a lazily built AdLoadCallback. Display
 * events pass through a lazily built inner AdInteractionListener that reports impressions, clicks
 * and rewards before forwarding them to the caller's listener. Subclasses supply only getAdFormat,
 * and destroy clears listeners, pending timeout messages and the AdLoaderManager entry.
 */
package ads.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.core.AdLoadStrategy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.ads.AdConfig;
import app.ads.core.api.AdLoadCallback;
import app.ads.core.api.CachedAd;
import app.sdk.ads.listener.AdInteractionListener;
import app.sdk.ads.listener.AdListener2;
import app.config.SdkConfig;
import app.common.ConfigStore;
import base.event.LoadFailedEvent;
import app.log.Logger;
import base.tracking.AdEventReporter;

/**
 * 广告加载的基类
 *
 */
public abstract class BaseAdLoader {

    /**
     * Passed unchanged to the manager as its load params in dispatchLoad, so it must be set before
     * loading if the manager needs it.
     */
    public AdConfig adConfig;//广告配置
    public AdListener2 adListener;//广告加载结果的回调
    public AdInteractionListener interactionListener;//广告展示的回调
    /**
     * Built once by getInnerListener and cleared by destroy; it reports events before forwarding
     * them to interactionListener.
     */
    public AdInteractionListener innerListener;//内部的广告展示回调
    public BaseAdLoaderManager loaderManager;//管理请求广告的类
    public Context context;//应用上下文
    public String placementId;//广告位id
    /**
     * Filled lazily from getAdFormat by checkAndLoad; onAdCompleted and reportFailure read it, so
     * it stays null until a load has been attempted.
     */
    public AdFormat adFormat;//广告格式
    //加载时机
    public AdLoadStrategy.AdLoadTiming loadTiming = AdLoadStrategy.AdLoadTiming.DEFAULT;
    public Map<String, String> extraParams;//请求广告需要的参数
    /**
     * Refreshed from AdCacheManager by getCachedAd whenever it is null or no longer valid; the
     * inner listener reports events against it.
     */
    public CachedAd cachedAd;//缓存的广告
    public Handler timeoutHandler;//广告请求的超时处理
    /**
     * Created once by getLoadCallback and reused by every later dispatchLoad.
     */
    public AdLoadCallback loadCallback;//广告加载结果回调

    public BaseAdLoader(Context context, String adId, Map<String, String> extraParams) {
        // The application context is stored so the loader does not keep an Activity alive; it must
        // be assigned before the next line because getRetargetAdId reads the config store through
        // it.
        this.context = context.getApplicationContext();//应用上下文
        this.placementId = getRetargetAdId(adId);//广告位id
        this.extraParams = extraParams;//业务的额外配置内容
        // Handler bound to the main looper, so timeout cancellation always runs on the main thread
        // whatever thread posts the message.
        this.timeoutHandler = new Handler(Looper.getMainLooper()) {//主线程处理请求超时
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Only message what 1 is treated as a timeout, and only once a manager exists; the
                // manager's load is then cancelled with reason "callbackInTime".
                if (msg.what == 1 && loaderManager != null) {//处理消息
                    loaderManager.cancelLoad("callbackInTime");
                }
            }
        };
    }

    public static Context getContext(BaseAdLoader baseAdLoader) {
        return baseAdLoader.context;
    }

    //重新获取adId
    public final String getRetargetAdId(String adId) {
        // For example, with stored config {"a1":"b2"}, adId "a1" becomes "b2", while "x" has no
        // key and stays "x".
        String retargetId = adId;
        // 先获取保存的对应ID的信息
        String value = ConfigStore.getString(context, "ad_ids_config");

        // With no stored mapping the id is used as given.
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject jsonObject = new JSONObject(value);
                retargetId = jsonObject.optString(adId, adId); // 获取对应的ID信息，如果没有对应的值，那么使用默认的adId
            } catch (Exception e) {
                // Unparseable stored JSON falls back to the original id instead of failing
                // construction.
                retargetId = adId;
            }
        }
        Logger.debug("SANAd", "#getRetargetAdId originAdId = " + adId + " retargetAdId = " + retargetId);
        return retargetId;
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        // Every public entry point loads with sync false.
        checkAndLoad(false);
    }

    public void destroy() {
        // After destroy, getContext returns null and load callbacks find no listener, so the
        // loader must not be reused.
        this.context = null;
        this.adListener = null;
        this.innerListener = null;
        if (this.timeoutHandler != null) {//移除消息
            this.timeoutHandler.removeCallbacksAndMessages(null);
        }
        this.timeoutHandler = null;
        // A load still in flight is cancelled with reason "onDestroy" before the placement is
        // unregistered.
        if (this.loaderManager != null) {//取消加载
            this.loaderManager.cancelLoad("onDestroy");
        }
        //移除
        AdLoaderManager.remove(this.placementId);
    }

    //获取广告格式
    public abstract AdFormat getAdFormat();

    /**
     * 获取广告加载的结果回调
     */
    public AdLoadCallback getLoadCallback(boolean sync) {
        // The callback reads adListener when it fires, not when it is created, so a listener set
        // or cleared later still takes effect.
        if (loadCallback == null) {
            loadCallback = new AdLoadCallback() {
                @Override
                public void onLoaded(CachedAd cachedAd) {
                    if (adListener != null) {
                        adListener.onAdLoaded(BaseAdLoader.this);
                    }
                }

                @Override
                public void onLoadError(AdError err) {
                    if (adListener != null) {
                        adListener.onAdFailed(err);
                    }
                }
            };
        }
        return loadCallback;
    }

    /**
     * 获取缓存的广告
     */
    @Nullable
    public CachedAd getCachedAd() {
        // A stale or missing cached ad is replaced from the shared cache; the result may still be
        // null.
        if (cachedAd == null || !cachedAd.isValid()) {
            cachedAd = AdCacheManager.getInstance().getCachedAd(placementId);
        }

        return cachedAd;
    }

    /**
     * 是否有缓存广告
     */
    public boolean hasCachedAd() {
        return getCachedAd() != null;
    }

    /**
     * 主动加载
     */
    public void startLoading() {
        // Marks the load as user-initiated, which makes a failure send a load-failed event.
        loadTiming = AdLoadStrategy.AdLoadTiming.START_LOAD;
        loadAd();
    }

    /**
     * 预加载
     */
    public void preload() {
        // A failed preload is reported to the listener but sends no load-failed event.
        loadTiming = AdLoadStrategy.AdLoadTiming.PRELOAD;
        loadAd();
    }

    /**
     * 设置广告展示的回调
     */
    public void setInteractionListener(AdInteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * 设置广告加载的回调
     */
    public void setAdListener(AdListener2 listener) {
        this.adListener = listener;
    }

    /**
     * 获取广告展示结果的回调
     */
    public AdInteractionListener getInnerListener() {
        // Created once and shared, so every event for this loader goes through the same reporting
        // path.
        if (innerListener == null) {
            innerListener = new AdInteractionListener() {
                //广告展示成功回调
                @Override
                public void onAdImpression() {
                    AdEventReporter.reportImpression(getContext(BaseAdLoader.this), cachedAd);
                    if (interactionListener != null) {
                        interactionListener.onAdImpression();
                    }

                }
                //广告点击回调
                @Override
                public void onAdClicked() {
                    AdEventReporter.reportClicked(getContext(BaseAdLoader.this), cachedAd, "", null);
                    if (interactionListener != null) {
                        interactionListener.onAdClicked();
                    }

                }

                @Override
                public void onAdImpressionError(AdError err) {
                    if (interactionListener != null) {
                        interactionListener.onAdImpressionError(err);
                    }

                }

                @Override
                public void onAdClosed(boolean isUserClickedClose) {
                    // The listener is read into a local before the placement is removed from
                    // AdLoaderManager, and the caller is notified only after that removal.
                    AdInteractionListener listener = interactionListener;
                    AdLoaderManager.remove(placementId);
                    if (listener != null) {
                        listener.onAdClosed(isUserClickedClose);
                    }

                }

                @Override
                public void onAdCompleted() {
                    // A reward is reported only for rewarded ads; if checkAndLoad never set
                    // adFormat, no reward is reported.
                    if (adFormat == AdFormat.REWARDED_AD) {
                        AdEventReporter.reportRewarded(getContext(BaseAdLoader.this), cachedAd, null);
                    }
                    if (interactionListener != null) {
                        interactionListener.onAdCompleted();
                    }

                }
            };
        }
        return innerListener;
    }

    public void dispatchLoad(boolean sync) {//分发加载(业务广告参数、回调)
        // Every setter must run before startLoad so the manager starts with this loader's current
        // format, timing, callback, config and extras.
        loaderManager.setAdFormat(getAdFormat());
        loaderManager.setLoadTiming(loadTiming);
        loaderManager.setObserver(getLoadCallback(sync));
        loaderManager.setLoadParams(adConfig);
        loaderManager.setExtras(extraParams);
        loaderManager.startLoad();
    }

    public void checkAndLoad(boolean sync) {//检查并加载
        String msg;
        AdError err;

        // The manager is looked up once and cached; a null result is reported below as a parameter
        // error.
        if (loaderManager == null) {
            loaderManager = AdLoaderManager.getLoaderManager(context, placementId);
        }
        //广告组件管理类为空
        if (loaderManager == null) {
            Logger.info("SANAd", String.format("%s failed with AdLoaderManager = null, pls check Context or placementId", placementId));
            msg = "no loader manager";
            err = AdError.PARAMETER_ERROR;
        } else {
            if (adFormat == null) {
                adFormat = getAdFormat();
            }
            //广告格式为空
            if (adFormat == null) {
                Logger.info("SANAd", String.format("%s failed with mAdFormat = null, pls check the DOC to use correct API", placementId));
                msg = "no ad format";
                err = AdError.PARAMETER_ERROR;
            } else {
                // Checks run in order, manager first, then ad format, then SDK initialisation, and
                // the first failure decides the error.
                if (!SdkConfig.isInitialized()) {//SDK未初始化
                    Logger.log("message");
                    msg = "San SDK not initialized!";
                    err = new AdError(2003, msg);
                } else {
                    // Locking on the loader makes the isStarted check and markStarted one step, so
                    // two concurrent calls cannot both start a load.
                    synchronized (this) {//加载
                        if (loaderManager.isStarted()) {//处于加载广告中
                            loaderManager.setLoadTiming(loadTiming);
                            Logger.info("SANAd", String.format("%s failed with multi load on same time, its loading , pls wait for callback", placementId));
                            // A second load during an active one only updates the manager's timing
                            // and fails with code -1 and LOAD_TOO_FREQUENTLY.
                            reportFailure(-1, "is loading", AdError.LOAD_TOO_FREQUENTLY);
                            return;
                        }
                        loaderManager.markStarted();//标记加载中
                    }
                    // The dispatch runs outside the lock; markStarted already blocks duplicate
                    // loads.
                    dispatchLoad(sync);
                    return;
                }
            }
        }
        // All validation failures share code -2 with the message and error chosen above.
        reportFailure(-2, msg, err);
    }

    public final void reportFailure(int code, String msg, AdError err) {//请求广告失败方法
        if (adListener != null) {
            adListener.onAdFailed(err);
        }
        // The listener is dropped after one failure, so later results reach nobody until
        // setAdListener is called again.
        adListener = null;
        // Load-failed events are sent only for START_LOAD and START_LOAD_IN_TIME; PRELOAD and
        // DEFAULT failures reach only the listener.
        if (loadTiming == AdLoadStrategy.AdLoadTiming.START_LOAD || loadTiming == AdLoadStrategy.AdLoadTiming.START_LOAD_IN_TIME) {
            Map<String, String> extras = new HashMap<>();
            if (!TextUtils.isEmpty(msg)) {
                extras.put("failed_reason", msg);
            }
            AdEventReporter.reportLoadFailed(new LoadFailedEvent(placementId, adFormat), null, code, extras);
        }
    }

}
