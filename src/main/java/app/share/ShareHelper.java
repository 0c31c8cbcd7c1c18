/*
 * Builds the pieces of a share flow: send intents for fixed text, an image type, or a staged copy
 * of the installed APK, and ShareTarget lists made by asking PackageManager which activities
 * handle such an intent. queryShareTargets keeps three hard-coded packages, while
 * queryAllShareTargets keeps every resolved activity; both keep the resolver's order.
 * apkShareIntent uses copyFile to stage the APK before wrapping it in a Uri.
 */
package app.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import app.share.target.CopyLinkTarget;
import app.share.target.ResolvedShareTarget;
import app.share.target.ShareTarget;

import com.ralbefen.R;

import com.talnero.base.core.utils.io.sfile.SFile;

import app.common.AppContext;
import app.share2.FileUris;
import framework.base.utils.misc.ui.ToastUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class ShareHelper {

    /**
     * Puts the URL on the system clipboard as plain text and reports the result with a toast,
     * passing 300 as the toast's second argument.
     */
    public static void copyLink(String shareUrl) {
        ClipboardManager cmb = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", shareUrl);
        if (clipData == null) {
            ToastUtils.show("Link copy failed", 300);
        } else {
            ToastUtils.show("Link copied", 300);
            cmb.setPrimaryClip(clipData);
        }
    }

    /**
     * Copies the source to the destination with one FileChannel.transferTo call, creating or
     * truncating the destination. Paths that differ only in letter case are treated as the same
     * file, so "/a/X.apk" and "/a/x.apk" return without copying.
     */
    public static void copyFile(@NonNull String sourceFile, @NonNull String destFile) throws IOException {
        if (sourceFile.equalsIgnoreCase(destFile)) {
            return;
        }

        FileChannel src = null, dst = null;
        try {
            src = new FileInputStream(SFile.create(sourceFile).toFile()).getChannel();
            dst = new FileOutputStream(SFile.create(destFile).toFile()).getChannel();
            src.transferTo(0, src.size(), dst);
        } finally {
            if (null != src) src.close();
            if (null != dst) dst.close();
        }
    }


    /**
     * The ShareTarget label constructor stores "copy link" as this entry's packageName.
     */
    public static ShareTarget copyLinkTarget() {
        return new CopyLinkTarget("copy link", R.string.copy_link, R.drawable.copy_link_icon);
    }

    /**
     * Keeps only activities from three fixed packages. A package that exposes two matching
     * activities gives two entries; for example, five resolved activities with two in listed
     * packages give a two-item list.
     */
    public static List<ShareTarget> queryShareTargets(Intent baseIntent) {
        List<ShareTarget> shareTargets = new ArrayList<>();

        PackageManager pm = AppContext.getContext().getPackageManager();

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(baseIntent, 0);

        for (ResolveInfo resolveInfo : resolveInfos) {
            if (null == resolveInfo.activityInfo.name) {
                continue;
            }


            String packageName = resolveInfo.activityInfo.packageName;
            if (android.text.TextUtils.equals(packageName, "com.facebook.katana")) {
                ShareTarget target = new ResolvedShareTarget(resolveInfo);
                target.packageName = packageName;
                shareTargets.add(target);
            }

            if (android.text.TextUtils.equals(packageName, "com.whatsapp")) {
                ShareTarget target = new ResolvedShareTarget(resolveInfo);
                target.packageName = packageName;
                shareTargets.add(target);
            }

            if (android.text.TextUtils.equals(packageName, "jp.naver.line.android")) {
                ShareTarget target = new ResolvedShareTarget(resolveInfo);
                target.packageName = packageName;
                shareTargets.add(target);
            }


        }
        return shareTargets;
    }

    /**
     * Plain-text send intent whose EXTRA_TEXT is the app's fixed web address.
     */
    public static Intent textShareIntent() {
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.putExtra(Intent.EXTRA_TEXT, "https://www.appsite.example");
        textIntent.setType("text/plain");

        return textIntent;
    }

    public static Intent imageShareIntent() {
        Intent imageIntent = new Intent(Intent.ACTION_SEND);
        imageIntent.setType("image/*");

        return imageIntent;
    }

    // Copies the installed APK into the cache dir and shares it as a stream.
    public static Intent apkShareIntent() {
        PackageManager pm = AppContext.getContext().getPackageManager();
        Intent apkIntent = new Intent(Intent.ACTION_SEND);
        apkIntent.setType("application/*");
        ApplicationInfo info = AppContext.getContext().getApplicationInfo();
        String fromPath = info.sourceDir;

        // Every call reuses the same cache file name, so each call overwrites the previous copy.
        SFile toFile = SFile.fromParent(SFile.create(AppContext.getContext().getCacheDir()), "Lansatix.apk");
        String toPath = toFile.getAbsolutePath();
        try {
            copyFile(fromPath, toPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The receiving app reads the APK through this Uri, and the read-permission flag added
        // below grants it that access.
        Uri uri = FileUris.getSFileUri(AppContext.getContext(), toFile);
        apkIntent.putExtra(Intent.EXTRA_STREAM, uri);
        Log.d("share_", "from path : " + info.sourceDir + " toPath ;  " + toFile.getAbsolutePath());
        apkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return apkIntent;
    }

    /**
     * Same as queryShareTargets without the package filter: every resolved activity that has a
     * class name becomes a ResolvedShareTarget.
     */
    public static List<ShareTarget> queryAllShareTargets(Intent baseIntent) {
        List<ShareTarget> shareTargets = new ArrayList<>();

        PackageManager pm = AppContext.getContext().getPackageManager();

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(baseIntent, 0);

        for (ResolveInfo resolveInfo : resolveInfos) {
            if (null == resolveInfo.activityInfo.name) {
                continue;
            }


            String packageName = resolveInfo.activityInfo.packageName;
            ShareTarget target = new ResolvedShareTarget(resolveInfo);
            target.packageName = packageName;
            shareTargets.add(target);
        }
        return shareTargets;
    }
}
