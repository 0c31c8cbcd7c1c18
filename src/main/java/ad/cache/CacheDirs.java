/*
 * Resolves the app's cache directory on shared storage once and derives cache and temp file names
 * from URLs. resolveCacheDir stores its answer in cacheRoot, using the app's external files
 * directory or, failing that, an Android/data path built from the external storage root.
 * getCacheFile, getTempFile and isCached all name files by the URL's hashCode plus the extension
 * of its last path segment, so a file written at getCacheFile is what isCached finds later.
 */
package ad.cache;

import android.os.Environment;
import android.text.TextUtils;

import com.talnero.base.core.utils.io.sfile.SFile;

import app.common.AppContext;

public class CacheDirs {

    /**
     * An empty value means not yet resolved, and "none" marks a failed resolution, so later calls
     * return empty without trying again.
     */
    public static String cacheRoot = "";

    public static SFile getCacheDir() {
        String path = resolveCacheDir();
        return SFile.create(path);
    }

    public static SFile getTempFile(String url) {
        if (url == null) return null;

        SFile root = CacheDirs.getCacheDir();
        if (!root.exists())
            root.toFile().mkdirs();

        String part = url.substring(url.lastIndexOf("/"));
        // The extension starts at the last dot of the last segment: a URL ending in /b.tar.gz with
        // hashCode 123 gives 123.gz here and 123.gz.tmp for the temp file, while a segment with no
        // dot gives just 123.
        String ext = part.contains(".") ? part.substring(part.lastIndexOf(".")) : "";

        return SFile.fromParent(root, (url.hashCode() + ext) + ".tmp");
    }

    public static boolean hasExternalStorage() {
        // True once a cache directory resolves to a non-empty path; a call may trigger and store
        // that resolution.
        return !TextUtils.isEmpty(resolveCacheDir());
    }

    public static String getExternalStorageRoot() {
        String storagePath = "";

        try {
            // Returns the external storage root only while it is mounted; any exception leaves the
            // result empty.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                boolean mounted = Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED);

                if (mounted) {
                    storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                }
            }
        } catch (Exception e) {
            // ignore
        }

        return storagePath;
    }

    public static SFile getCacheFile(String url) {
        if (url == null) return null;

        SFile root = getCacheDir();
        if (!root.exists())
            root.toFile().mkdirs();

        String part = url.substring(url.lastIndexOf("/"));
        String ext = part.contains(".") ? part.substring(part.lastIndexOf(".")) : "";

        return SFile.fromParent(root, url.hashCode() + ext);
    }

    public static String getAppExternalDir() {
        String storagePath = getExternalStorageRoot();

        if (!TextUtils.isEmpty(storagePath)) {
            SFile dir = SFile.create(
                    storagePath + "/" + "Android" + "/" + "data" + "/" +
                            AppContext.getContext().getPackageName() + "/" + "files" + "/");

            // The directory is created if needed, and its path is returned only if it exists
            // afterwards, otherwise empty.
            if (!dir.exists())
                dir.toFile().mkdirs();

            return dir.exists() ? dir.getPath() + "" : "";
        }

        return "";
    }

    public static boolean isInCacheDir(String filePath) {
        if (TextUtils.isEmpty(filePath)) return false;
        String cacheDir = resolveCacheDir();
        // The test is a plain substring match against the resolved root.
        return !TextUtils.isEmpty(cacheDir) && filePath.contains(cacheDir);
    }

    public static boolean isCached(String url) {
        if (TextUtils.isEmpty(url)) return false;

        try {
            SFile root = getCacheDir();
            if (!root.exists())
                root.toFile().mkdirs();

            // A URL with no slash makes lastIndexOf return -1 and substring throw; that exception
            // is caught and the result is false.
            String part = url.substring(url.lastIndexOf("/"));
            String ext = part.contains(".") ? part.substring(part.lastIndexOf(".")) : "";

            SFile file = SFile.fromParent(root, url.hashCode() + ext);
            return file != null && file.exists();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The unsynchronized checks return an already resolved value quickly, and the checks repeat
     * under the class lock so two threads do not both resolve it. Resolution is attempted when
     * storage is mounted, not removable, or emulated.
     */
    public static String resolveCacheDir() {
        if ("none".equals(cacheRoot)) return "";

        if (!TextUtils.isEmpty(cacheRoot))
            return cacheRoot;

        synchronized (CacheDirs.class) {
            if ("none".equals(cacheRoot)) return "";
            if (!TextUtils.isEmpty(cacheRoot)) return cacheRoot;

            try {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                        || !Environment.isExternalStorageRemovable()
                        || Environment.isExternalStorageEmulated()) {

                    if (AppContext.getContext().getExternalFilesDir("") != null) {
                        cacheRoot = AppContext.getContext().getExternalFilesDir("").getAbsolutePath();
                    } else {
                        String fallback = getAppExternalDir();
                        if (!TextUtils.isEmpty(fallback))
                            cacheRoot = fallback;
                    }
                }

                // This may be empty when no directory was found, which leaves cacheRoot empty so
                // that a later call tries again.
                return cacheRoot;

            } catch (Exception ex) {
                // Any exception during resolution marks the root as "none", so later calls return
                // empty at once.
                cacheRoot = "none";
            }
        }

        return "";
    }
}
