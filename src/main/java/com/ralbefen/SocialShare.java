/*
 * Single entry point for sharing: it copies text to the clipboard, lists share targets through
 * ShareUtils, or opens DefaultShareDialog with an arguments bundle. Direct shares build a send
 * intent through ShareUtils and attach a text or stream extra. Every direct share then ends in one
 * of the two share(Context, Intent, ...) overloads, which set the intent's package and start it
 * only when a package name is present. The enum holds no state, so calls can come in any order.
 */
package com.ralbefen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import app.common.core.files.FileNames;
import app.share2.FileUris;
import app.share2.ShareUtils;
import app.share.model.ShareTarget;

import com.ralbefen.defaultImpl.DefaultShareDialog;
import com.talnero.base.core.utils.io.sfile.SFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public enum SocialShare
{
    /**
     * The single constant is the shared instance that callers such as DefaultShareTabFragment use
     * as SocialShare.INSTANCE.
     */
    INSTANCE;

    public void copyLink(final Context context, final String shareText) {
        ShareUtils.copyToClipboard(context, shareText);
    }

    public List<ShareTarget> getActionSendMultipleEntries(final Context context) {
        return ShareUtils.getMultiShareTargets(context);
    }

    public List<ShareTarget> getActionSendEntries(final Context context, final String extension) {
        return ShareUtils.getShareTargets(context, extension);
    }

    /**
     * The dialog passes this bundle unchanged to its view model's setData, so these key names must
     * match what that view model reads. No "pve_cur" key is put here, so the dialog's getString
     * falls back to "".
     */
    public void share(final FragmentManager fragmentManager, final String inviteText, final String filePath) {
        final DefaultShareDialog shareDialog = new DefaultShareDialog();
        final Bundle arguments = new Bundle();
        arguments.putString("key_invite_string", inviteText);
        arguments.putString("key_file_path", filePath);
        shareDialog.setArguments(arguments);
        shareDialog.show(fragmentManager, "share_dialog");
    }

    public void shareFile(final Context context, final ShareTarget shareTarget, final String filePath) {
        final SFile file = SFile.create(filePath);
        final Intent buildSendIntent = ShareUtils.buildSendIntent(FileNames.getExtension(file.getName()));
        buildSendIntent.putExtra("android.intent.extra.STREAM", FileUris.getSFileUri(context, file));
        // Lets the receiving app read the content URI.
        buildSendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        this.share(context, buildSendIntent, shareTarget);
    }

    public void shareFiles(final Context context, final ShareTarget shareTarget, final ArrayList<Uri> list) {
        final Intent buildSendMultipleIntent = ShareUtils.buildSendMultipleIntent();
        // The wildcard type is set after the builder returns, so it replaces any type the builder
        // set; the URI list may mix file kinds.
        buildSendMultipleIntent.setType("*/*");
        buildSendMultipleIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", list);
        this.share(context, buildSendMultipleIntent, shareTarget);
    }

    public void shareSelf(final FragmentManager fragmentManager, final Context context) {
        // Sends the store link as the invite text and the path returned by exportInstalledApk as
        // the file path, through the dialog overload.
        this.share(fragmentManager, ShareUtils.getStoreLink(context), ShareUtils.exportInstalledApk(context));
    }

    public void shareString(final Context context, final ShareTarget shareTarget, final String text) {
        final Intent buildSendIntent = ShareUtils.buildSendIntent("txt");
        buildSendIntent.putExtra("android.intent.extra.TEXT", text);
        this.share(context, buildSendIntent, shareTarget);
    }

    /**
     * Argument order differs from the other overload: the target package comes before the text.
     */
    public void shareString(final Context context, final String packageName, final String text) {
        final Intent buildSendIntent = ShareUtils.buildSendIntent("txt");
        buildSendIntent.putExtra("android.intent.extra.TEXT", text);
        this.share(context, buildSendIntent, packageName);
    }

    /**
     * The map must hold a non-null "pve_cur" entry, because toString is called on it. The dialog
     * reads that string back into prvCur and hands it to each tab. shareWithChannel makes the tabs
     * append "&_shre=" plus the package name to shared text.
     */
    public void share(final FragmentManager fragmentManager, final String inviteText, final String filePath, final boolean shareWithChannel, final HashMap map) {
        final DefaultShareDialog shareDialog = new DefaultShareDialog(shareWithChannel);
        final Bundle arguments = new Bundle();
        arguments.putString("key_invite_string", inviteText);
        arguments.putString("key_file_path", filePath);
        arguments.putString("pve_cur", map.get("pve_cur").toString());
        shareDialog.setArguments(arguments);
        shareDialog.show(fragmentManager, "share_dialog");
    }

    /**
     * The file path comes before the target package name.
     */
    public void shareFile(final Context context, final String filePath, final String packageName) {
        final SFile file = SFile.create(filePath);
        final Intent buildSendIntent = ShareUtils.buildSendIntent(FileNames.getExtension(file.getName()));
        buildSendIntent.putExtra("android.intent.extra.STREAM", FileUris.getSFileUri(context, file));
        buildSendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        this.share(context, buildSendIntent, packageName);
    }

    public void share(final Context context, final Intent intent, final ShareTarget shareTarget) {
        // If the intent or target is null, or the package name is empty, nothing is started and no
        // error is reported.
        if (intent != null && shareTarget != null && !TextUtils.isEmpty(shareTarget.getPackageName())) {
            intent.setPackage(shareTarget.getPackageName());
            ShareUtils.startActivitySafely(context, intent);
        }
    }

    /**
     * A null or empty package name means nothing is started.
     */
    public void share(final Context context, final Intent intent, final String packageName) {
        if (intent != null && !TextUtils.isEmpty(packageName)) {
            // Setting the package limits which app can resolve the intent to the chosen one.
            intent.setPackage(packageName);
            ShareUtils.startActivitySafely(context, intent);
        }
    }
}
