/*
 * Sharing helpers. They list the apps that accept a send or send-multiple intent, copy files and
 * the installed APK, put text on the clipboard, build a store link, and start activities without
 * letting exceptions escape. getShareTargets and getMultiShareTargets build an intent, pass it to
 * queryTargets, and join the two returned lists with the preferred packages first.
 */
package app.share2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.share.model.ResolvedShareTarget;
import app.share.model.ShareTarget;

import com.talnero.base.core.utils.io.sfile.SFile;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {
    /**
     * Paths are compared ignoring case, so "/a/B.apk" and "/a/b.apk" count as the same, and the
     * method returns without opening the file for output. transferTo copies from position 0 for
     * the source's full size. The finally block closes both channels even when opening or
     * transferring throws.
     */
    public static void copyFile(@NonNull String sourceFile, @NonNull String destFile) throws IOException {
        if (sourceFile.equalsIgnoreCase(destFile)) {
            return;
        }

        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(SFile.create(sourceFile).toFile()).getChannel();
            destination = new FileOutputStream(SFile.create(destFile).toFile()).getChannel();
            source.transferTo(0, source.size(), destination);
            source.close();
        } finally {
            if (source != null) source.close();
            if (destination != null) destination.close();
        }
    }

    /**
     * A null context is a no-op. The toast is shown before the clip is placed on the clipboard.
     */
    public static void copyToClipboard(Context context, String text) {
        if (context == null) return;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData label = ClipData.newPlainText("Label", text);
        if (label == null) {
            Toast.makeText(context, "Link copy failed", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(context, "Link copied", Toast.LENGTH_LONG).show();
        clipboard.setPrimaryClip(label);
    }

    /**
     * The extension picks the intent's MIME type. In the result, the preferred list from
     * queryTargets comes first, followed by all other targets.
     */
    public static List<ShareTarget> getShareTargets(Context context, String extension) {
        Intent shareIntent = buildSendIntent(extension);
        List<ShareTarget> targets = new ArrayList<>();

        Pair<List<ShareTarget>, List<ShareTarget>> rets = queryTargets(context, shareIntent);
        targets.addAll(new ArrayList<>(rets.first));
        targets.addAll(new ArrayList<>(rets.second));
        return targets;
    }

    public static List<ShareTarget> getMultiShareTargets(Context context) {
        Intent shareIntent = buildSendMultipleIntent();
        shareIntent.setType("*/*");
        List<ShareTarget> targets = new ArrayList<>();
        Pair<List<ShareTarget>, List<ShareTarget>> rets = queryTargets(context, shareIntent);
        targets.addAll(new ArrayList<>(rets.first));
        targets.addAll(new ArrayList<>(rets.second));
        return targets;
    }

    /**
     * Copies this app's own APK into the cache directory, named after the app label. For example,
     * the label "Gallery" gives cacheDir/Gallery.apk, overwriting any existing copy. Returns the
     * copy's path, or null if any exception occurs.
     */
    public static String exportInstalledApk(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String label = applicationInfo.loadLabel(context.getPackageManager()).toString();
        SFile file = null;
        try {
            file = SFile.fromParent(SFile.create(context.getCacheDir()), label + ".apk");
            if (file == null) return null;
            String path = file.getAbsolutePath();
            String sourceFile = applicationInfo.sourceDir;
            ShareUtils.copyFile(sourceFile, path);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getStoreLink(Context context) {
        // Appends the package name from getPackageName to a fixed store details address.
        return "http://play.google.com/store/apps/details?id=" + getPackageName(context);
    }

    /**
     * Splits the activities that can handle the intent into two lists, each keeping the order
     * returned by queryIntentActivities. Entries with no activityInfo or activity name are
     * skipped. Nine fixed package names go into the first list with the intent attached, and every
     * other package goes into the second with a null intent.
     */
    public static Pair<List<ShareTarget>, List<ShareTarget>> queryTargets(Context context, Intent shareIntent) {
        List<ShareTarget> level1s = new ArrayList<>();
        List<ShareTarget> level2s = new ArrayList<>();

        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = manager.queryIntentActivities(shareIntent, 0);

        for (ResolveInfo info : resolveInfos) {
            if (info == null || info.activityInfo == null || info.activityInfo.name == null) continue;
            if (info.activityInfo.packageName.equals("com.android.bluetooth")
                    || info.activityInfo.packageName.equals("com.whatsapp")
                    || info.activityInfo.packageName.equals("org.telegram.messenger")
                    || info.activityInfo.packageName.equals("com.facebook.orca")
                    || info.activityInfo.packageName.equals("com.imo.android.imoim")
                    || info.activityInfo.packageName.equals("com.google.android.gm")
                    || info.activityInfo.packageName.equals("com.android.mms")
                    || info.activityInfo.packageName.equals("com.facebook.katana")
                    || info.activityInfo.packageName.equals("com.instagram.android")) {
                level1s.add(new ResolvedShareTarget(info, shareIntent));
            } else {
                level2s.add(new ResolvedShareTarget(info, null));
            }
        }

        Pair<List<ShareTarget>, List<ShareTarget>> rets = new Pair<>(level1s, level2s);

        return rets;
    }

    public static Intent buildSendIntent(String extension) {
        Intent shareIntent = newIntent(Intent.ACTION_SEND);

        String mime = TextUtils.isEmpty(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)) ? "*/*" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        shareIntent.setType(mime);

        return shareIntent;
    }

    public static Intent newIntent(String action) {
        return new Intent(action);
    }

    public static String getPackageName(Context context) {
        return context.getApplicationInfo().packageName;
    }

    public static Intent buildSendMultipleIntent() {
        return newIntent(Intent.ACTION_SEND_MULTIPLE);
    }

    /**
     * Any exception, such as ActivityNotFoundException when nothing handles the intent, is printed
     * and swallowed. A null context returns without doing anything.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (context == null) {
            return;
        }

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
