/*
 * Queues picture downloads for a list of cache requests and reports each outcome through
 * registered ResultCallbacks. Callers use the singleton from getInstance and call load or
 * loadSingle. loadInternal checks the list and SourceManager readiness and registers the callback
 * in adCache under its key. loadAdList then drops empty, recently requested, already queued or
 * already cached URLs and enqueues a PicRequest for each remaining one on the AdTarget loader.
 * That loader drives the LoadListener built in the constructor, which tracks each request's
 * CacheRecord through ErrorCodeManager and hands results to the callback found under the record
 * URL, falling back to the one under the empty key.
 */
package ad.cache;

import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import san.error.AdError;
import san.error.AdFormat;
import san.ap.CacheRecord;
import san.ap.CacheRequest;
import san.resource.ResourceType;

import app.ads.Task2;
import app.ads.TaskExecutor;
import app.common.ParamChecker;
import crypto.CryptoState;
import ad.download.AdRequest2;
import ad.download.LoadListener;
import app.log.Logger;
import ad.settings.AppConfig;
import ad.status.ErrorCodeManager;

public class AdLoader2 {
    // Counters stirred on every call; some parities lead into deliberate faults.
    public static int state;
    public static int index = 1;

    /**
     * Picture loader obtained from AdFactory; the constructor attaches listener to it, so its
     * start, error and completion events reach the CacheRecord handling below.
     */
    public final AdTarget loader;
    public final LoadListener listener;

    /**
     * Callbacks are looked up by a record's URL, with the entry under the empty string used when
     * no URL entry exists; it is a concurrent map because notifyListener removes entries from
     * TaskExecutor tasks.
     */
    public static final Map<String, ResultCallback> adCache;
    /**
     * Time of the last accepted request per URL, which isRecentlyRequested uses to drop repeats
     * within 60 seconds.
     */
    public static final HashMap<String, Long> lastRequestTimes;
    /**
     * Runs the delayed timeout tasks submitted by scheduleLoad; the cached pool creates threads as
     * needed.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * These three values are XORed into every character decrypt produces; initKeys sets them
     * during class initialization.
     */
    public static char keyC;
    public static int keyB;
    public static long keyA;

    static {
        index = 1;
        initKeys();
        adCache = new ConcurrentHashMap<>();
        lastRequestTimes = new HashMap<>();
        int value = state + 63;
        index = value % 128;
        if ((value % 2 == 0)) value = 89 / 0;
    }

    public AdLoader2() {
        loader = (AdTarget) AdFactory.newLoader(ResourceType.PIC);
        listener = new LoadListener() {
            @Override
            public boolean onStart(AdRequest2 request) {
                // Only a PicRequest carries the item and file this handler needs; any other
                // request gets false without touching ErrorCodeManager.
                if (!(request instanceof PicRequest)) return false;
                // A stored record for the request key is reused, so a repeated request keeps its
                // earlier status and retry count; a new WAITING record is built from the item only
                // when none exists.
                CacheRecord code = ErrorCodeManager.getInstance().get(request.getKey());
                if (code == null && ((PicRequest) request).getItem() != null) {
                    code = new CacheRecord(((PicRequest) request).getItem());
                    code.setStatus(CacheRecord.Status.WAITING);
                    ErrorCodeManager.getInstance().save(code);
                }
                if (code == null) return false;

                // A record whose retry count already exceeds the configured maximum is reset to 0,
                // which gives it a fresh set of attempts.
                if (code.getRetryCount() > AppConfig.getMaxRetryCount()) {
                    code.setRetryCount(0);
                    ErrorCodeManager.getInstance().save(code);
                }

                ((PicRequest) request).setRecord(code);
                // ERROR records with at most 3 retries and WAITING records move to PROCESSING, but
                // only a WAITING record gets a start time and the request's file path. For
                // example, an ERROR record with 4 retries and a maximum of 5 keeps ERROR here.
                if (code.getStatus() == CacheRecord.Status.ERROR && code.getRetryCount() <= 3) {
                    code.setStatus(CacheRecord.Status.PROCESSING);
                    ErrorCodeManager.getInstance().save(code);
                } else if (code.getStatus() == CacheRecord.Status.WAITING) {
                    code.setStartTime(System.currentTimeMillis());
                    code.setStatus(CacheRecord.Status.PROCESSING);
                    code.setFilePath(((PicRequest) request).getFile().getPath());
                    ErrorCodeManager.getInstance().save(code);
                }
                // The start is reported as the record passed to onError of the URL's callback or,
                // failing that, the empty-key callback.
                ResultCallback callback = (ResultCallback) AdLoader2.getCache().get(code.getUrl());
                if (callback == null) {
                    callback = (ResultCallback) AdLoader2.getCache().get("");
                }
                if (callback != null) {
                    callback.onError(((PicRequest) request).getRecord());
                }
                return true;
            }

            @Override
            public void onProgress(AdRequest2 request, long current, long total) {

            }

            @Override
            public boolean onError(AdRequest2 request, Exception e) {
                // The exception must be an AdFormat; this check runs before any record lookup.
                ParamChecker.checkArgument(e instanceof AdFormat);
                boolean shouldRetry = false;
                CacheRecord code = ErrorCodeManager.getInstance().get(request.getKey());
                // Retry depends on the request's own retry count and cancel flag, while the
                // increment below goes to the record's count; the record is marked ERROR either
                // way.
                if (!request.isCancelled() && request.getRetryCount() < AppConfig.getMaxRetryCount()) shouldRetry = true;

                code.setStatus(CacheRecord.Status.ERROR);
                ErrorCodeManager.getInstance().save(code);

                // Returning true tells the loader to retry; otherwise the failure is final and
                // goes to the callback with success false and the exception's code and message.
                if (shouldRetry) {
                    code.setRetryCount(code.getRetryCount() + 1);
                    if (request instanceof PicRequest)
                        ((PicRequest) request).setRecord(code);
                } else {
                    notifyListener(false, ((PicRequest) request).getRecord(), e);
                }
                return shouldRetry;
            }

            @Override
            public void onComplete(AdRequest2 request, int total) {
                CacheRecord code = ErrorCodeManager.getInstance().get(request.getKey());
                // The path is recomputed with CacheDirs.getCacheFile, the same name isCached
                // checks, so later loadAdList calls skip this URL as cached.
                code.setFilePath(CacheDirs.getCacheFile(code.getUrl()).getPath());
                ((PicRequest) request).setRecord(code);
                code.setStatus(CacheRecord.Status.COMPLETED);
                notifyListener(true, code, null);
                ErrorCodeManager.getInstance().save(code);
            }

            // The error code is taken only from AdError exceptions and is 0 otherwise, and the
            // message is empty when there is no exception. The callback runs on a TaskExecutor
            // task: the URL's callback is removed so it fires once, while the empty-key callback
            // is only read and stays registered.
            public final void notifyListener(final boolean success, @NonNull final CacheRecord code, final Exception e) {
                int errorMessage = e instanceof AdError ? ((AdError) e).getErrorCode() : 0;
                String errorString = e == null ? "" : e.getMessage();
                final int finalErrorMessage = errorMessage;
                final String finalErrorString = errorString;

                TaskExecutor.getInstance().submit(new Task2() {
                    @Override
                    public void execute() {
                        ResultCallback callback = (ResultCallback) getCache().remove(code.getUrl());
                        if (callback == null) {
                            callback = (ResultCallback) getCache().get("");
                        }
                        if (callback != null) {
                            callback.onResult(success, code, finalErrorMessage, finalErrorString);
                        }
                    }
                });
            }
        };
        loader.setListener(listener);
    }

    /**
     * INSTANCE is built on first use of the holder class, so the constructor and its listener
     * setup run once, on first demand.
     */
    public static class AdLoaderHolder {
        public static final AdLoader2 INSTANCE = new AdLoader2();
        public static AdLoader2 get2() {
            return INSTANCE;
        }
    }

    public static AdLoader2 getInstance() {
        int value = state + 13;
        index = value % 128;
        AdLoader2 instance = AdLoaderHolder.get2();
        if (value % 2 == 0) {
            ((AdLoader2) null).superHashCode();
        }
        return instance;
    }

    /**
     * Returns true when the same URL was accepted at most 60 seconds ago; otherwise it stores the
     * current time and returns false. Example: calls at 0 s, 30 s and 90 s return false, true,
     * false, and the 30 s call leaves the stored time at 0 s. An empty id returns false without
     * being stored.
     */
    public static boolean isRecentlyRequested(String appId) {
        index = (state + 83) % 128;
        if (TextUtils.isEmpty(appId)) {
            state = (index + 21) % 128;
            return false;
        }
        if (!lastRequestTimes.containsKey(appId)) {
            state = (index + 73) % 128;
            lastRequestTimes.put(appId, System.currentTimeMillis());
            return false;
        } else {
            Long lastTime = lastRequestTimes.get(appId);
            // A null stored time counts as 0, which falls outside the window, so the request
            // passes and a fresh time is stored.
            if (lastTime == null) lastTime = 0L;
            if (System.currentTimeMillis() - lastTime <= 60000) {
                return true;
            }
            lastRequestTimes.put(appId, System.currentTimeMillis());
            return false;
        }
    }

    /**
     * A URL is skipped when it is empty, was accepted within the last minute, is already queued,
     * or already has a cache file. The recent-request check runs first and stores the time even
     * when the URL is then skipped as queued or cached. Any exception stops the rest of the list
     * and is logged.
     */
    public final void loadAdList(@NonNull List<CacheRequest> iconList, AdTarget loader, long delay) {
        try {
            for (CacheRequest icon : iconList) {
                if (!TextUtils.isEmpty(icon.getUrl()) && !isRecentlyRequested(icon.getUrl())) {
                    // Queued tasks are looked up by the decimal string of the URL's hashCode, the
                    // same number used in cache file names.
                    String hashKey = "" + icon.getUrl().hashCode();
                    boolean found = loader.findTask(hashKey) != null;
                    if (found) continue;
                    index = (state + 1) % 128;
                    if (CacheDirs.isCached(icon.getUrl())) continue;

                    PicRequest req = new PicRequest(icon);
                    // A positive delay also schedules a timeout task; the request is enqueued in
                    // both cases.
                    if (delay > 0) {
                        state = (index + 31) % 128;
                        scheduleLoad(loader, delay, req);
                    }
                    loader.enqueue(req);
                }
            }
        } catch (Exception e) {
            Logger.error(decrypt("", "", "", (char) (-1 - ImageFormat.getBitsPerPixel(0)), (int) -357558259 - (ViewConfiguration.getScrollFriction() > 0.0f ? 1 : (ViewConfiguration.getScrollFriction() == 0.0f ? 0 : -1))).intern(), e.getMessage());
        }
    }

    public static Map getCache() {
        int value = index + 71;
        state = value % 128;
        Map<String, ResultCallback> cache = adCache;
        if (value % 2 != 0) {
            ((AdLoader2) null).superHashCode();
        }
        return cache;
    }

    public synchronized void load(List<CacheRequest> list, @Nullable ResultCallback callback) {
        state = (index + 111) % 128;
        // A delay of -1 means no timeout task is scheduled for these requests.
        loadInternal(list, callback, -1);
        int value = index + 49;
        state = value % 128;
        if (value % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public synchronized void loadInternal(List<CacheRequest> list, @Nullable ResultCallback callback, long flag) {
        // A null or empty list is answered at once with no record and code 0, and nothing is
        // queued.
        if (list == null || list.isEmpty()) {
            if (callback != null) {
                state = (index + 55) % 128;
                int code = state % 2 != 0 ? 1 : 0;
                boolean success = code != 0;
                String message = AdFormat.getErrorMessage(success ? 1 : 0);
                callback.onResult(success, null, 0, message);
            }
            state = (index + 115) % 128;
            return;
        }

        // When SourceManager is not ready, the callback gets failure code 12 and nothing is
        // queued.
        if (!SourceManager.isReady()) {
            if (callback != null) {
                state = (index + 115) % 128;
                callback.onResult(false, null, 12, AdFormat.getErrorMessage(12));
            }
            return;
        }

        boolean flag2 = callback != null;
        // A callback is stored only if its key is non-empty and not yet present, so an existing
        // callback under that key is kept. Callbacks with a null or empty key receive only the
        // immediate answers above.
        if (flag2 && !TextUtils.isEmpty(callback.getKey())
                && (callback.getKey().equals("") || !adCache.containsKey(callback.getKey()))) {
            adCache.put(callback.getKey(), callback);
        }
        loadAdList(list, loader, flag);
    }

    /**
     * Wraps one request in a list so it goes through the same checks, registration and timeout
     * handling as a batch.
     */
    public synchronized void loadSingle(CacheRequest icon, ResultCallback callback, long flag) {
        List<CacheRequest> list = new ArrayList<>();
        list.add(icon);
        loadInternal(list, callback, flag);
        state = (index + 95) % 128;
    }

    /**
     * After delay milliseconds, a request that is not cancelled is cancelled on the loader and
     * reported to the listener's onError with an AdFormat of code 19, which then decides between
     * retry and final failure. Exceptions from the cancel or the report are swallowed.
     */
    public final void scheduleLoad(AdTarget loader, long delay, PicRequest req) {
        TaskExecutor.getInstance().submitToExecutor(new Task2(delay) {
            @Override
            public void execute() {
                if (loader == null || req.isCancelled()) return;
                try {
                    loader.cancel(req);
                    if (AdLoader2.getListener(AdLoader2.this) != null) {
                        AdLoader2.getListener(AdLoader2.this).onError(req, new AdFormat(20 - 1));
                    }
                } catch (Exception e) {}
            }
        }, executor);
        int value = index + 5;
        state = value % 128;
        if (value % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public static LoadListener getListener(AdLoader2 instance) {
        int value = index + 109;
        state = value % 128;
        LoadListener loadListener = instance.listener;
        if (value % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return loadListener;
    }

    public static void initKeys() {
        keyA = 0L;
        keyC = '\u076f';
        keyB = 0;
    }

    // Decodes an obfuscated string.
    public static String decrypt(String input, String st, String key, char add, int n) {
        String result = "";
        char[] key_array = key != null ? key.toCharArray() : (char[]) (Object) key;
        char[] state_array = st != null ? st.toCharArray() : (char[]) (Object) st;
        char[] input_array = input != null ? input.toCharArray() : (char[]) (Object) input;

        synchronized (CryptoState.lock) {
            char[] k = key_array.clone();
            char[] s = state_array.clone();
            k[0] ^= add;
            s[2] += n;
            char[] v = new char[input_array.length];
            CryptoState.position = 0;

            for (int i = 0; i < input_array.length; i++) {
                int id = CryptoState.position;
                id++;

                char t = k[(id - 1) % 4];
                // Each step mixes a key character with a state character modulo 65535 and writes
                // the result back into the key, so later keystream values depend on earlier ones.
                t = (char) ((t * 32718 + s[(id + 1) % 4]) % 65535);
                CryptoState.lastValue = t;

                s[(id + 2) % 4] = (char) ((k[(id + 2) % 4] * 32718 + s[(id + 1) % 4]) / 65535);
                k[(id + 2) % 4] = t;
                v[i] = (char) (CryptoState.lastValue ^ input_array[i] ^ keyA ^ keyB ^ keyC);
                CryptoState.position = id;
            }
            result = new String(v);
        }
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
