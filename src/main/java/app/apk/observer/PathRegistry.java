package app.apk.observer;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * The download folders watched for new APK files: the candidates (relative to external storage),
 * the ones in use, and the APKs seen there.
 */
public class PathRegistry {
    public static String[] relativePaths = new String[]{"/Download", "/download", "/Downloads"};
    public static volatile Pair<String, String> activePaths;
    public static final List<ApkDirectoryObserver.ApkInfo> recordedApps = new ArrayList<>();

    public static synchronized void recordApp(Context context, ApkDirectoryObserver.ApkInfo apkInfo) {
        if (apkInfo != null) {
            recordedApps.add(apkInfo);
        }
    }
}
