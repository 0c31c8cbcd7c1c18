/*
 * Wraps the native cacheProxy library behind a lazily created singleton. The static block loads
 * the library, and getInstance builds the object and then calls init, which starts the native
 * proxy and hands it the shared EventManager and PreloadEventManager. Public methods such as
 * fileExists, clearCache, setLogLevel and configureProxy convert their arguments and forward them
 * to private native methods. A dedicated HandlerThread runs an EventHandler that passes message
 * 300 payloads to the registered Callback. The manager references and the session count are
 * static, so every caller shares them.
 */
package com.talnero.player.localproxy;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import player.preload.event.listener.PreloadEventListener;

public class ProxyManager {

    /**
     * onResult is invoked from handleMessage on the EventThread looper, not on the caller's
     * thread, and there only with type 300 and a non-null object.
     */
    public interface Callback {
        public void onResult(int type, Object obj);
    }

    /**
     * Assigned directly by the client and read through getCallback for each message, so it may be
     * null and is checked before every use.
     */
    public Callback callback;
    /**
     * Overwritten with EventManager's singleton each time a ProxyManager is constructed, then
     * passed to native code by init.
     */
    public static EventManager eventManager;
    public static ProxyManager instance;

    public static PreloadEventManager preloadEventManager;
    /**
     * Only the ordinal reaches native code, so reordering or inserting constants changes the
     * number sent; LEVEL_VERBOSE is 0 and LEVEL_SILENT is 7.
     */
    public enum NativeLogLevel {
        LEVEL_VERBOSE,
        LEVEL_DEBUG,
        LEVEL_INFO,
        LEVEL_EVENT,
        LEVEL_WARN,
        LEVEL_ERROR,
        LEVEL_FATAL,
        LEVEL_SILENT,
    }

    public enum MeidaProtocolType {
        MEIDA_PROTOCOL_TYPE_HLS,
        MEIDA_PROTOCOL_TYPE_DASH,
        MEIDA_PROTOCOL_TYPE_OTHER,
        MEIDA_PROTOCOL_TYPE_COUNTS
    }

    static {
        // Runs once, when the class is first loaded. A missing library is only logged, so the
        // class still loads and any later native call throws UnsatisfiedLinkError.
        try {
            Log.d("ProxyManager", "start to load cacheProxy");
            System.loadLibrary("cacheProxy");
        } catch (Exception | UnsatisfiedLinkError e) {
            Log.e("ProxyManager", "Can't load cacheProxy library: " + e);
        }
    }

    /**
     * Returns the native int result unchanged; both byte arrays go straight through to
     * checkFileExistenceV2.
     */
    public int fileExists(final byte[] ckBuf, final byte[] mediaSourceType) {
        return checkFileExistenceV2(ckBuf, mediaSourceType);
    }

    /**
     * Takes Strings and forwards them unchanged, unlike fileExists, which takes byte arrays.
     */
    public void clearCache(final String ckBuf, final String mediaSourceType) {
        clearLongTimeCacheFile(ckBuf, mediaSourceType);
    }

    /**
     * Static, so it is shared across instances and reset to zero whenever a ProxyManager is
     * constructed; getSessionCount reads it.
     */
    public static int sessionCount;

    /**
     * Looper thread for EventHandler, started in the constructor.
     */
    public HandlerThread eventThread;

    /**
     * Both manager singletons are fetched before init runs, because init hands them to native
     * code. The thread is started before getLooper because getLooper returns null for a thread
     * that has not started, and otherwise waits until the looper exists.
     */
    public ProxyManager() {
        Log.v("ProxyManager", "ProxyManager()...... ");
        eventManager = EventManager.getInstance();
        preloadEventManager = PreloadEventManager.getInstance();
        sessionCount = 0;
        eventThread = new HandlerThread("EventThread");
        eventThread.start();
        new EventHandler(eventThread.getLooper());
    }

    /**
     * The field is set before init runs. If init throws, later calls return the stored instance
     * without retrying init. Because the method is synchronized, other callers wait until init has
     * finished.
     */
    public static synchronized ProxyManager getInstance() {

        if (instance == null) {
            synchronized (ProxyManager.class) {
                if (instance == null) {
                    instance = new ProxyManager();
                    instance.init();
                    return instance;
                }
            }
        }
        return instance;
    }

    public int getSessionCount() {
        return sessionCount;
    }

    /**
     * Starts the native proxy first, then registers the two managers that the constructor stored
     * in the static fields.
     */
    public final void init() {

        Log.d("ProxyManager", "enter init" );
        localProxyInit();
        setEventManager(eventManager);
        setPreloadEventManager(preloadEventManager);
    }
    /**
     * Makes configureProxy send the cache directory to native code only on its first call.
     */
    public boolean basedirSet = false;

    public void addPreloadListener(PreloadEventManager.PreloadListener listener) {
        // Null listeners are dropped here; non-null ones go to the shared PreloadEventManager.
        if (listener != null) {
            preloadEventManager.addListener(listener);
        }
    }

    public void addEventListener(PreloadEventListener listener) {
        // Unlike addPreloadListener, this makes no null check and forwards the listener as given.
        preloadEventManager.setEventListener(listener);
    }
    public void setLogLevel(NativeLogLevel level) {
        // Sends level.ordinal(), so LEVEL_WARN becomes 4; a null level throws
        // NullPointerException.
        setNativeLogLevel(level.ordinal());
    }

    /**
     * The disk cache size and port are sent again on every call, but the paths are used only on
     * the first call, so later calls with different paths keep the first directory. Paths are
     * encoded with the platform default charset, and a null path throws NullPointerException only
     * on that first call.
     */
    public void configureProxy(String cacheRootPath,
                               String cacheSubPath,
                               int proxyPort,
                               int maxSizeMB) {
        setDiskcache(maxSizeMB);
        setProxyHttpPort(proxyPort);
        if (!basedirSet) {
            basedirSet = true;
            setBasedir(cacheRootPath.getBytes(), cacheSubPath.getBytes());
        }

    }

    /**
     * Bound to the looper passed in; the constructor passes eventThread's looper, so handleMessage
     * runs on EventThread.
     */
    public static class EventHandler extends Handler {

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            Log.d("ProxyManager", "handleMessage: " + msg.what);

            // Only message code 300 is acted on; every code is logged above, and the others are
            // otherwise ignored.
            switch (msg.what){
                case 300:
                    // A message with a null obj is logged and not forwarded.
                    if (msg.obj != null) {

                        // Calls getInstance from EventThread, which waits on the synchronized
                        // method while another thread holds its lock.
                        if (getCallback(ProxyManager.getInstance()) != null) {
                            getCallback(ProxyManager.getInstance()).onResult(300, msg.obj);
                        }
                    }else {
                        Log.e("QRT", "--------------------obj is null" );
                    }
                    break;
            }
        }
    }
    /**
     * Reads the callback field of the given instance; a null cacheServer throws
     * NullPointerException.
     */
    public static Callback getCallback(ProxyManager cacheServer) {
        return cacheServer.callback;
    }


    /**
     * @Description Native Methods
     */

    /*
    Init Routine
    */
    private static native void localProxyInit();

    /*
    Uninit Routine
    */
    private native void detachEventManager();
    private static native void localProxyUninit();

    /*
     * @Description check the specified path is file or not
     */
    private static native int checkFileExistence(final byte[] filePath);

    /**
     * Used by fileExists; its int result is returned to the caller unchanged.
     */
    private static native int checkFileExistenceV2(final byte[] ckBuf, final byte[] mediaSourceType);

    private native void clearLongTimeCacheFile(final String ckStr, final String mediaSourceType);

    /*
     * Set absolute cache directory name for cache process
     */
    private static native void setBasedir(final byte[] folder_name, final byte[] sub_folder_name);

    /*
     * @Description create a file clip for the specified URL and with specified byte range.
     *
     * @param url url address
     */
    private static native void fileClipRangePrepareV2(final byte[] url, final byte[] str, final int repeatCount, final int useMultiConn, final byte[] cacheHitReportJsonBuf);

    /*
     * @Description create a file clip for the specified URL and with specified byte range.
     *
     * @param url url address
     * @param ckbuf key file name buffer
     */
    private static native void fileClipPrepareV2(final byte[] url,
                                                 final byte[] ckbuf,
                                                 final int startPos,
                                                 final int size,
                                                 final int isCheckMediaValidity,
                                                 final int radioPriority,
                                                 final byte[] mediaSourceType);

    /*
     * @Description cancel a file clip for the specified URL.
     *
     * @param url url address
     */
    private static native void cancelRequest(final byte[] url, final byte[] str);

    private static native int getDownloadProgressV2(final byte[] ckBuf, final byte[] mediaSourceType);

    private static native int getDownloadProgress(final byte[] id);

    /**
     * Called from configureProxy, which ignores the int it returns.
     */
    private static native int setProxyHttpPort(int port);


    private static native void setUseepoll(int iUseEpoll);

    private static native void setOnlyheadcache(int isOnlyHeadCache);

    private static native void setHttpchunksize(int chunksize);

    private static native void setTasksize(int kbytes);

    private native void setAgetimelong(int minutes);

    private native void setAgetime(int minutes);

    private static native void setRetrycount(int count);

    private static native void setRemoteRetry(int retry);

    /**
     * Receives configureProxy's maxSizeMB argument unchanged.
     */
    private static native void setDiskcache(int cachesize);

    private static native void setRemotetimeout(int remotetmOut);

    private static native void setConntimeout(int tmout);

    private native void setMinDiskSize(int mindiskspace);

    private native void setGCTimerDuration(int gctimerduration);

    private native void setSfd(int b);

    private static native void setDirDebugNative(int val);

    private static native void setAkaDebugNative(int val);

    private static native void setWaitintval(int val);

    private static native void setDebug(int val);

    private static native void setAppVer(final byte[] appVer);

    private native void setNativeAvgSpeedFactor(float downloadFactor);

    private native void setNativeAvgSpeedMaxWeight(int downloadMaxWeight);

    private native void setNativeAvgSpeedTimeMsLimit(long downloadTimeMsLimit);

    private native void setNativeAvgSpeedDataBytesLimit(long downloadDataBytesLimit);

    private native void setLocalConnInfoReport(int enable);

    private native void setPreloadSize(int preloadSizeByte, int preloadMinTaskCount);

    /**
     * Receives the NativeLogLevel ordinal from setLogLevel.
     */
    private native void setNativeLogLevel(int level);

    /**
     * Called from init with the static eventManager field.
     */
    private native void setEventManager(EventManager eventManager);

    /**
     * Called from init right after setEventManager, with the static preloadEventManager field.
     */
    private native void setPreloadEventManager(PreloadEventManager preloadEventManager);

    private native void nativeSetUseThreadForCacheReload(int enable);

    private native void setUseMoveSpeedMode(int enable);

    private native void setUseGCTimer(int enable);

    private static native void nativeSetUseMultiCdnHost(int enable);

    private native IJKHlsPlaylist nativeParseM38u(byte[] sourceKey, byte[] uri);

    private native void nativeSetCacheHitStatusReportSwitcher(int enable);

    private native int getVideoCacheSizeForUrl(byte[] url);

    private static native int getAvgDownLoadSpeed();

    private static native int getLatestDownLoadSpeed();

    private native void nativeSetUseGlobalConnCache(int enable);

    private native void nativeSetPauseResumeLogic(final int enable);

    private native void nativeSetV2CacheUpdateLimit(final int limitTimes);

    private native void nativeUpdateCacheItem(final byte[] ckBuf, final int startPos, final int duration);

    private native void nativeSetCacheUpdateV2Switcher(final int enable);

    private native int updateExpirationUrlV2(byte[] id, byte[] urlBuf);

    private native int updateExpirationUrl(byte[] id, byte[] urlBuf);

    private native void nativeSetPreloadEventReduceRestrictionMode(final int enable);

    private native void nativeSetParameters(final int numRestrictTimes, final int restrictTimesCheckWindow, final int doReduceRestrictionInterval);

    private native void nativeSetVp9Enable(final int enable);
}
