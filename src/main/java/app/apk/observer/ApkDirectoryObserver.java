/*
 * Reads each finished APK's package name from the archive. When that name matches a registered
 * ApkInfo, it queues a ReportTask carrying that entry's channel, report type, source type and
 * version. The expected list is shared between addApp and the event thread, so both use it only
 * under the object's lock; parsing the archive and submitting the report happen outside the lock.
 * Events arrive only after startWatching is called, and this class never calls it.
 */
package app.apk.observer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.FileObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ads.TaskExecutor;

/**
 * Watches one folder for APK files written to it. A finished APK whose package is one the tracker
 * expects (added through addApp) is reported as a START_XZ attribution event.
 */
public class ApkDirectoryObserver extends FileObserver {
    private final Context context;
    private final String path;
    private final List<ApkInfo> expected = new ArrayList<>();

    public ApkDirectoryObserver(Context context, String path) {
        // CLOSE_WRITE and MOVED_TO fire only once a file is complete in the folder, so partly
        // written files are not parsed.
        super(path, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO);
        this.context = context;
        this.path = path;
    }

    public synchronized void addApp(ApkInfo apkInfo) {
        if (apkInfo != null) {
            expected.add(apkInfo);
        }
    }

    @Override
    public void onEvent(int event, String fileName) {
        // Only names ending in .apk, .sapk or .apks are examined, and the null check covers events
        // that come without a file name.
        if (fileName == null || !(fileName.endsWith(".apk") || fileName.endsWith(".sapk") || fileName.endsWith(".apks"))) {
            return;
        }
        File file = new File(path, fileName);
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
        // An archive that PackageManager cannot parse gives a null package name, which matches no
        // entry.
        String packageName = info != null ? info.packageName : null;
        ApkInfo match = null;
        synchronized (this) {
            // The first matching entry wins, and entries are never removed, so the same package is
            // reported again on each later write of a matching file.
            for (ApkInfo apk : expected) {
                if (apk.packageName != null && apk.packageName.equals(packageName)) {
                    match = apk;
                    break;
                }
            }
        }
        if (match == null) {
            return;
        }
        // Submitted to the executor so the report does not run on the observer's event thread.
        TaskExecutor.getInstance().submit(new ReportTask(null, packageName, fileName, file.getAbsolutePath(),
                file.lastModified(), match.channel, match.reportType, match.sourceType, match.sdkVersion, 0, context));
    }

    /**
     * An APK the tracker expects to see downloaded.
     */
    public static class ApkInfo {
        public String packageName;
        public String channel;
        public int reportType;
        public int sourceType;
        public String sdkVersion;
    }
}
