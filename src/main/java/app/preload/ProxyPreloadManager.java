/*
 * Implements PreloadController through the ProxyManager singleton, while status lookups use a
 * MemoryPreloadCache. When getInstance returns null, no listeners are added and the proxy-backed
 * methods return early, false or 0.
 */
package app.preload;

import android.text.TextUtils;

import app.player.core.PreloadController;
import com.talnero.siplayer.preload.PreloadStatus;
import com.talnero.player.localproxy.PreloadEventManager;
import com.talnero.player.localproxy.ProxyManager;
import player.preload.event.listener.PreloadEventListener;

import java.util.HashMap;

public class ProxyPreloadManager implements PreloadController {

    public ProxyManager proxyManager = null;
    public PreloadCache cache;

    public ProxyPreloadManager(String name) {
        new HashMap();
        this.cache = new MemoryPreloadCache();

        proxyManager = ProxyManager.getInstance();
        if (proxyManager != null) {
            proxyManager.configureProxy(name, name, 0, 1);
            proxyManager.addEventListener(new ProxyEventListener());
            bindEventListener();
        }
    }

    @Override
    public PreloadStatus getPreloadStatus(String itemId) {
        if (TextUtils.isEmpty(itemId)) {
            return PreloadStatus.NO_EXIT;
        } else {
            return cache.getPreloadStatus(itemId);
        }
    }

    @Override
    public void setPreloadEnabled(String itemId, boolean isEnabled) {

    }

    @Override
    public void addPreloadTask(String id, String url) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(url)) {
            return;
        }
        if (proxyManager == null) {
            return;
        }
        // Both id and url are passed to the proxy's clearCache.
        proxyManager.clearCache(id, url);
    }

    @Override
    public void cancelAll() {

    }

    // Switches the native proxy log output to verbose.
    @Override
    public void clearPreloadTasks() {
        if (proxyManager != null) {
            proxyManager.setLogLevel(ProxyManager.NativeLogLevel.LEVEL_VERBOSE);
        }
    }

    @Override
    public boolean isPreloaded(String id, String url) {
        // Both id and url are required here, unlike the file-based isPreloaded, which accepts
        // either.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(url)) return false;
        if (proxyManager == null) {
            return false;
        }

        // The strings go to the proxy as bytes in the platform default charset; only a result of 1
        // counts as preloaded, and any other value gives false.
        int allDownloaded = proxyManager.fileExists(id.getBytes(), url.getBytes());
        return allDownloaded == 1;
    }

    /**
     * Requires a non-null proxyManager; the constructor calls it only after its own null check.
     */
    public final void bindEventListener() {
        proxyManager.addPreloadListener(new PreloadEventManager.PreloadListener() {
        });
    }

    public int getProxyCount() {
        int count = 0;
        if (proxyManager != null) {
            // Returns 0 when there is no proxy instance.
            count = proxyManager.getSessionCount();
        }
        return count;
    }

    public class ProxyEventListener implements PreloadEventListener {
    }

}
