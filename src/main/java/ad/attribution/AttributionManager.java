/*
 * Sends ad show and click tracking URLs and resolves a click link to its final page or deep link.
 * A lazily created singleton holds a tracking id, set by initialize through a UI task or on demand
 * by reportClick, and passes it to every tracking call and to the install observer. Show reports,
 * and click reports in mode 1, run on a shared cached thread pool: each URL is retried up to a
 * configured count and one completion callback follows. Other click modes hand each URL to
 * ApkObserver. resolveInWebView and followRedirects answer through a ClickResultListener; the
 * urlHandled flag keeps the WebView path to one answer.
 */
package ad.attribution;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import san.ads.AdInfo;

import app.ads.Task2;
import app.ads.TaskExecutor;
import app.common.AppContext;
import app.common.DeviceIdHelper;
import ad.common.WebHelper;
import ad.settings.AppConfig;
import ad.AdData2;
import app.log.Logger;
import ad.observer.ApkObserver;
import ad.report.ReportConfig;
import ad.stats.StatsReporter;
import ad.track.TrackUrlBuilder;

public class AttributionManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    public static volatile AttributionManager instance;
    /**
     * Set as soon as initialize is first called, before the tracking id exists, so later calls
     * return at once.
     */
    public volatile boolean started = false;
    /**
     * Stays true until the UI task has stored the tracking id.
     */
    public volatile boolean pending = false;
    public String trackingId;
    /**
     * Milliseconds. A failed attempt on the URL at list index i sleeps base plus step times i, so
     * index 2 waits 3000 + 2000 * 2 = 7000 ms; the wait grows with position, not with the retry
     * count.
     */
    public static long baseRetryDelay = 3000;
    public static long retryDelayStep = 2000;

    /**
     * Threads are created as needed, so a retry sleep blocks only its own report and not other
     * work.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();

    public interface ClickResultListener {
        /**
         * 回调解析后的 deepLink 和 万能链接
         *
         * @param success 上报是否成功
         * @param newUrl  如果成功，newUrl 是拦截到的http跳转链接或者deepLink
         *                如果上报失败，newUrl 是上报链接本身
         */
        void onResultClick(boolean success, String newUrl);
    }

    public interface CompletionCallback {
        /**
         * 上报完成回调
         *
         * @param failed 上报是否失败
         */
        void onComplete(boolean failed);
    }

    // 为了判断在有 webview 的场景，上报失败或成功时，只能有一个回调相应
    public boolean urlHandled;

    public static AttributionManager getInstance() {
        if (instance == null) {
            synchronized (AttributionManager.class) {
                if (instance == null) {
                    instance = new AttributionManager();
                }
            }
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Returns without calling the callback when the list is null or empty or adData2 is null.
     */
    public void reportShow(final List<String> urlList, final AdData2 adData2, final CompletionCallback callback) {
        if (urlList == null || urlList.isEmpty() || adData2 == null) {
            return;
        }

        getExecutor().execute(() -> {
            boolean failed = false;
            for (int i = 0; i < urlList.size(); i++) {
                String url = urlList.get(i);
                // When the configured count is zero or less, the loop below never runs and the URL
                // counts as failed.
                int tryCount = AppConfig.getRetryCount();
                int retryCount = 0;
                boolean trackSuccess = false;
                while (!trackSuccess && retryCount < tryCount) {
                    trackSuccess = ActionParamBuilder.trackUrl(url, trackingId, AdInfo.SHOW, retryCount, tryCount, adData2.getAdId());
                    retryCount++;
                    Logger.debug("AD.Mads.AttributionManager", "#reportShow Ad show, track success = " + trackSuccess + "   retryCount = " + (retryCount - 1));
                    
                    // The sleep also follows the last failed attempt, so with three failures a URL
                    // takes three waits before the next URL starts.
                    if (!trackSuccess) {
                        try {
                            Thread.sleep(getBaseRetryDelay() + getRetryDelayStep() * i);
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }
                if (!trackSuccess) {
                    failed = true;
                }
            }
            // Called once after every URL has been tried; failed is true if any single URL used up
            // its attempts.
            if (callback != null) {
                callback.onComplete(failed);
            }
        });
    }

    public static long getBaseRetryDelay() {
        return baseRetryDelay;
    }

    public static long getRetryDelayStep() {
        return retryDelayStep;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void initialize(Context context) {
        if (isStarted()) {   // 检查初始化
            return;
        }
        if (pending) {
            return;
        }
        pending = true;
        started = true;
        // The device id is read later on the UI thread; until then trackingId may be null, which
        // reportClick covers by reading it itself.
        TaskExecutor.getInstance().submit(new Task2.UiTask(1000) {
            @Override
            public void callBackOnUIThread() {
                trackingId = DeviceIdHelper.getDeviceId();
                pending = false;
            }
        });
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Returns without a callback for a null or empty list; the report mode decides between retried
     * tracking and install observation.
     */
    public void reportClick(final List<String> urlList, final AdData2 adData2, final CompletionCallback callback) {
        if (urlList == null || urlList.isEmpty()) {
            return;
        }
        // Covers clicks that arrive before initialize's UI task has stored the id.
        if (TextUtils.isEmpty(trackingId)) {
            trackingId = DeviceIdHelper.getDeviceId();
        }
        final int reportMode = ReportConfig.getReportMode();
        // Mode 1 repeats the reportShow retry loop with the click action and logs each URL after
        // its attempts.
        if (reportMode == 1) {
            getExecutor().execute(() -> {
                boolean failed = false;
                for (int i = 0; i < urlList.size(); i++) {
                    String url = urlList.get(i);
                    int tryCount = AppConfig.getRetryCount();
                    int retryCount = 0;
                    boolean trackSuccess = false;
                    while (!trackSuccess && retryCount < tryCount) {
                        trackSuccess = ActionParamBuilder.trackUrl(url, trackingId, AdInfo.CLICK, retryCount, tryCount, adData2.getAdId());
                        retryCount++;
                        Logger.debug("AD.Mads.AttributionManager", "#reportClick Ad click, track success = " + trackSuccess + "  retryCount = " + (retryCount - 1));

                        if (!trackSuccess) {
                            try {
                                Thread.sleep(getBaseRetryDelay() + getRetryDelayStep() * i);
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                    }
                    if (!trackSuccess) {
                        failed = true;
                    }
                    Logger.debug("AD.Mads.AttributionManager", "#reportClick Ad click, track url = " + url);
                }
                if (callback != null) {
                    callback.onComplete(failed);
                }
            });
        } else {
            // In every other mode each URL is rewritten and observed on its own, so the callback
            // can fire once per URL instead of once for the list.
            for (int i = 0; i < urlList.size(); i++) {
                String originUrl = urlList.get(i);
                String url = TrackUrlBuilder.processUrl(originUrl);
                reportSingleClick(url, adData2.getAdId(), callback);
            }
        }
    }

    /**
     * The duration sent to StatsReporter is measured from this call until the observer answers,
     * and the stats also record whether a tracking id was present.
     */
    public final void reportSingleClick(final String url, final String adId, final CompletionCallback callback) {
        final long start = System.currentTimeMillis();
        ApkObserver.getInstance().observe(AppContext.getContext(), url, trackingId, new ApkObserver.ObserverCallback() {
            @Override
            public void onSuccess(String pkg) {
                if (null != callback) {
                    callback.onComplete(false);
                }
                long duration = System.currentTimeMillis() - start;
                StatsReporter.reportClickResult(AdInfo.CLICK, ActionParamBuilder.getActionName(url), "success", 0, duration, adId, !TextUtils.isEmpty(trackingId), url);
            }

            @Override
            public void onFailure(String reason) {
                if (null != callback) {
                    callback.onComplete(true);
                }
                long duration = System.currentTimeMillis() - start;
                StatsReporter.reportClickResult(AdInfo.CLICK, ActionParamBuilder.getActionName(url), "failed", 0, duration, adId, !TextUtils.isEmpty(trackingId), url);
            }
        });
    }

    /**
     * The answer is success with an intercepted tracking link, deep link or first finished page,
     * or failure with the failing URL; the listener is called at most once per call unless it was
     * already answered for an original tracking URL.
     */
    public void resolveInWebView(WebView webView, String originUrl, final ClickResultListener listener) {
        // Shared by all calls on the singleton, so a new call resets it for any WebView still
        // loading.
        urlHandled = false;
        if (webView == null) {
            if (listener != null) {
                // webview 为空，上报失败
                listener.onResultClick(false, originUrl);
            }
            return;
        }
        // An original that is already a tracking URL is answered at once, yet still loaded, so
        // later callbacks see urlHandled and stay silent.
        if (TrackUrlBuilder.isTrackUrl(originUrl) && listener != null) {
            listener.onResultClick(true, originUrl);
            urlHandled = true;
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.debug("AD.Mads.AttributionManager", "onPageFinished url : " + url);

                // The first page to finish counts as the resolved destination.
                if (listener != null && !urlHandled) {
                    urlHandled = true;
                    listener.onResultClick(true, url);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.debug("AD.Mads.AttributionManager", "onPageStarted url : " + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Older error callback with no frame information, so any error ends resolution as
                // a failure.
                if (listener != null && !urlHandled) {
                    listener.onResultClick(false, failingUrl);
                    urlHandled = true;
                }
                StatsReporter.reportWebError(errorCode, description, failingUrl);
                Logger.debug("AD.Mads.AttributionManager", "onReceivedError errorCode : " + errorCode + "  description :" + description);
            }

            @TargetApi(23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame errors end resolution; subresource errors go only to the stats
                // report.
                if (listener != null && !urlHandled && request.isForMainFrame()) {
                    listener.onResultClick(false, request.getUrl().toString());
                    urlHandled = true;
                }
                StatsReporter.reportWebError(error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug("AD.Mads.AttributionManager", "shouldOverrideUrlLoading url : " + url);
                if (url == null) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                // Returning true keeps the WebView from loading the tracking link; later tracking
                // links are still blocked once the listener has an answer.
                if (TrackUrlBuilder.isTrackUrl(url)) {
                    if (listener != null && !urlHandled) {
                        listener.onResultClick(true, url);
                        urlHandled = true;
                    }
                    return true;
                } else if (!URLUtil.isNetworkUrl(url) && listener != null && !urlHandled) { // url 不是以 http 或 https 开头，则是 deepLink
                    listener.onResultClick(true, url);
                    urlHandled = true;
                    return true;
                } else {
                    String newUrl = TrackUrlBuilder.processUrl(url);
                    // An unchanged URL loads normally, and a rewritten one replaces it, so e.g. a
                    // redirect to a link processUrl alters is loaded in its altered form.
                    if (url.equals(newUrl)) {
                        return super.shouldOverrideUrlLoading(view, url);
                    } else {
                        WebHelper.loadUrl(view, newUrl);
                        return true;
                    }
                }
            }
        });
        // Loaded only after the client is set, so the first redirect already passes through the
        // handlers above.
        WebHelper.loadUrl(webView, originUrl);
    }

    /**
     * 跟随 urlConnection 转跳
     */
    public void followRedirects(String url, final ClickResultListener listener, String userAgent) {
        // Follows redirects by hand so each Location header can be read; only 302 is followed, by
        // recursion with the same listener and user agent.
        HttpURLConnection httpUrlConnection = null;
        try {
            httpUrlConnection = (HttpURLConnection) new URL(url).openConnection();
            httpUrlConnection.setConnectTimeout(CpiConfig.getTimeout());
            httpUrlConnection.setReadTimeout(CpiConfig.getTimeout());
            // With automatic redirects off, a 302 response keeps its Location header readable
            // here.
            httpUrlConnection.setInstanceFollowRedirects(false);
            httpUrlConnection.setRequestProperty("User-Agent", userAgent);
            // Sends the request and reads the response before the status is checked.
            httpUrlConnection.getContent();

            int status = httpUrlConnection.getResponseCode();
            if (status == HttpURLConnection.HTTP_MOVED_TEMP) {
                String location = httpUrlConnection.getHeaderField("Location");
                followRedirects(location, listener, userAgent);
            } else if (httpUrlConnection.getResponseCode() == 200) {
                String newLocation = httpUrlConnection.getHeaderField("Location");
                if (TextUtils.isEmpty(newLocation)) {
                    listener.onResultClick(true, url);
                } else {
                    listener.onResultClick(true, newLocation);
                }
            } else {
                listener.onResultClick(false, url);
            }
        } catch (Exception e) {
            listener.onResultClick(false, url);
        } finally {
            // Runs after every outcome, so each hop's connection is released before the recursive
            // call's caller returns.
            if (null != httpUrlConnection) {
                httpUrlConnection.disconnect();
            }
        }
    }
}
