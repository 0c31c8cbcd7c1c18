/*
 * Implements PreloadController over a cache directory on disk, with item status read from an
 * in-memory MemoryPreloadCache. isPreloaded checks for files under cacheDir in a subdirectory
 * named from the item key, and addPreloadTask removes that subdirectory. setPreloadEnabled and
 * cancelAll run on background threads and share the preloadTasks and pausedTasks lists. The first
 * moves paused tasks into pausedTasks, and the second resumes them and moves them back.
 */
package app.preload;

import android.text.TextUtils;
import android.util.Log;

import app.player.core.PreloadController;
import app.util.CacheKeyUtils;
import framework.base.utils.env.thread.ThreadUtil;
import sdk.common.FileUtils;
import com.talnero.siplayer.preload.PreloadStatus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FileCacheManager implements PreloadController {
    public String cacheDir;

    public PreloadCache cache;
    public List<PreloadTask> preloadTasks;
    public List<PreloadTask> pausedTasks;

    public FileCacheManager(String dir) {
        cacheDir = dir;
        new HashMap();
        this.preloadTasks = new ArrayList<>();
        this.pausedTasks = new ArrayList<>();
        this.cache = new MemoryPreloadCache();
    }

    @Override
    public PreloadStatus getPreloadStatus(String itemId) {
        if (TextUtils.isEmpty(itemId)) {
            // Null or empty ids report NO_EXIT without a cache lookup.
            return PreloadStatus.NO_EXIT;
        } else {
            return cache.getPreloadStatus(itemId);
        }
    }

    @Override
    public void setPreloadEnabled(final String itemId, final boolean isEnabled) {
        // itemId must not be null, because equals is called on it inside the task.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Log.i("ICache", "pause all preload task start");
                PreloadTask task = null;
                List<PreloadTask> pauseTasks = new ArrayList<>();
                Iterator<PreloadTask> iterator = preloadTasks.iterator();
                while (iterator.hasNext()) {
                    PreloadTask t = iterator.next();
                    if (t != null) {
                        // Example: with tasks A (id "a") and B, a call with "a" and true pauses
                        // and then stops A, pauses B, clears the list and leaves pausedTasks
                        // holding B. With false, only A is paused and stopped, and both stay in
                        // preloadTasks.
                        if (itemId.equals(t.getItemId())) {
                            task = t;
                            t.pause();
                        } else {
                            if (isEnabled) {
                                t.pause();
                                pauseTasks.add(t);
                            }
                        }
                    }
                }

                if (task != null) {
                    task.stop(true);
                }

                // Clearing happens only when other tasks were paused, and it also drops the
                // matched task, which is not added to pausedTasks.
                if (!pauseTasks.isEmpty()) {
                    preloadTasks.clear();
                    pausedTasks.addAll(pauseTasks);
                }
                Log.i("ICache", "pause all preload task end, pause task count:" + pauseTasks.size());
            }
        });
    }

    // Deletes the cached files stored for this key.
    @Override
    public void addPreloadTask(String id, String url) {
        File file;

        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(url)) {
            return;
        }

        // After the guard above, id is never empty, so the key is always the id.
        String key = TextUtils.isEmpty(id) ? url : id;
        String keyDir = cacheDir + "/" + CacheKeyUtils.toFileName(key);
        file = new File(keyDir);
        if (file.exists()) {
            FileUtils.delete(file);
        }
    }

    @Override
    public void clearPreloadTasks() {

    }

    @Override
    public boolean isPreloaded(String id, String url) {
        File cache;
        File map;
        // Unlike addPreloadTask, one of id or url is enough; the url serves as the key when id is
        // empty.
        if (TextUtils.isEmpty(id) && TextUtils.isEmpty(url)) return false;
        String key = TextUtils.isEmpty(id) ? url : id;
        String keyDir = cacheDir + "/" + CacheKeyUtils.toFileName(key);
        cache = new File(keyDir + "/t.cache");
        map = new File(keyDir + "/t.map");

        // Both files must exist and t.cache must be non-empty; t.map may have length zero.
        return cache.exists() && cache.length() > 0 && map.exists();
    }

    // Resumes the paused tasks and moves them back to the active list.
    @Override
    public void cancelAll() {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Log.i("ICache", "resume all preload task start");
                Iterator<PreloadTask> iterator = pausedTasks.iterator();
                while (iterator.hasNext()) {
                    PreloadTask task = iterator.next();
                    try {
                        task.resume();
                        // A task whose resume throws is neither re-added nor kept, since
                        // pausedTasks is cleared afterwards.
                        preloadTasks.add(task);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                pausedTasks.clear();
            }
        });
    }
}
