/*
 * Static entry points for an ad media cache. Video and picture URLs become CacheRequest objects
 * tagged with a resource type, and the AdLoader2 singleton loads them and reports through a
 * ResultCallback. Lookup helpers ask CacheDirs whether a URL is cached or already inside the cache
 * directory. Cleanup removes expired records from ErrorCodeManager along with their files, and
 * deletes a thumbnail folder on external storage, optionally on a TaskExecutor task.
 */
package ad.cache;

import android.os.Environment;
import android.text.TextUtils;

import app.ads.Task2;
import app.ads.TaskExecutor;
import sdk.common.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.log.Logger;
import san.ap.CacheRecord;
import san.ap.CacheRequest;
import san.resource.ResourceType;

import ad.status.ErrorCodeManager;

public class SourceManager {

    /**
     * Random UUID created once when the class loads, so it stays the same for the whole process.
     */
    public static final String sessionId = UUID.randomUUID().toString();

    public static void addVideo(String url, long cacheTime, int isFirst, String caller, ResultCallback listener) {
        // Passes -1 as the timeout; callers needing another value use addVideoTask directly.
        addVideoTask(url, cacheTime, isFirst, caller, listener, -1L);
    }

    public static void addVideoTask(String url, long cacheTime, int isFirst, String caller, ResultCallback listener, long timeout) {
        CacheRequest r = new CacheRequest(url, cacheTime, isFirst, ResourceType.VIDEO.toString(), caller);
        AdLoader2.getInstance().loadSingle(r, listener, timeout);
    }

    public static boolean isReady() {
        return CacheDirs.hasExternalStorage();
    }

    /**
     * 外部使用的缓存接口（缓存多个图片）
     */
    public static void addPics(List<String> batch, long cacheTime, int first, String caller, final ResultCallback listener) {
        // Every URL becomes a request, empty ones included, and the whole batch shares one
        // listener.
        ArrayList<CacheRequest> reqs = new ArrayList<>();
        for (String url : batch) {
            reqs.add(new CacheRequest(url, cacheTime, first, ResourceType.PIC.toString(), caller));
        }
        AdLoader2.getInstance().load(reqs, listener);
    }

    public static boolean cleanThumbnails() {
        return deleteThumbnailDir();
    }

    // Deletes the files of expired records, then drops the records
    public static void clearExpiredData() {
        try {
            List<CacheRecord> list = ErrorCodeManager.getInstance().getExpiredRecords();
            Logger.debug("SourceManager", "#clearData has expire record = " + (list.size() > 0));
            if (list.size() > 0) {
                Logger.debug("SourceManager", "#clearData start delete");

                for (CacheRecord r : list) {
                    if (TextUtils.isEmpty(r.getFilePath())) {
                        continue;
                    }
                    String path = r.getFilePath();
                    Logger.debug("SourceManager", "#clearData record path = " + path);
                    File f = new File(path);

                    // The result of delete() is ignored, so the record is still dropped below.
                    if (f.exists()) {
                        f.delete();
                    }
                }
            }
            // Runs even when no expired records exist; any exception skips it and is only printed.
            ErrorCodeManager.getInstance().clearExpiredRecords();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isCached(String url) {
        return CacheDirs.isInCacheDir(url);
    }

    public static boolean deleteThumbnailDir() {
        try {
            String extPath = String.valueOf(Environment.getExternalStorageDirectory());
            // Hidden thumbnail folder under DCIM on the primary external storage.
            String ud = extPath + "/DCIM/.thumbnails";
            File dir = new File(ud);
            // A missing folder also returns false, so false means either absent or not fully
            // removed.
            if (!dir.exists()) {
                return false;
            }

            FileUtils.delete(dir);
            return !dir.exists();
        } catch (Exception e) {
        }

        return false;
    }

    public static String getCachedPath(String url) {
        try {
            // Only a URL reported cached but not already inside the cache directory is rewritten;
            // a remote URL with a cached copy yields that file's path, while a cache-dir path
            // comes back unchanged.
            if (CacheDirs.isCached(url) && !CacheDirs.isInCacheDir(url)) {
                url = CacheDirs.getCacheFile(url).getPath();
            }
        } catch (Exception e) {
            // On any error the URL is returned as given.
            ;
        }
        return url;
    }

    public static void clearExpiredDataAsync() {
        TaskExecutor.getInstance().submit(new Task2(5000L) {
            @Override
            public void execute() throws Exception {
                // Expired records and their files are handled before the thumbnail folder.
                clearExpiredData();
                cleanThumbnails();
            }
        });
    }

    public static void addVideos(List<String> batch, long cacheTime, int first, String caller, final ResultCallback listener) {
        ArrayList<CacheRequest> reqs = new ArrayList<>();

        for (String url : batch) {
            // Null or empty URLs are skipped, so the list passed to load may be empty.
            if (TextUtils.isEmpty(url)) {
                continue;
            }

            reqs.add(new CacheRequest(url, cacheTime, first, ResourceType
                    .VIDEO.toString(), caller));
        }

        AdLoader2.getInstance().load(reqs, listener);
    }

    public static boolean isAvailable(String url) {
        try {
            // Either check suffices, and an exception counts as not available.
            if (CacheDirs.isCached(url) || isCached(url)) {
                return true;
            }
            return false;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
