/*
 * Drives an entry screen that fetches a partner app's package in the background and tracks whether
 * it has been installed. onCreate registers a package-added receiver, then on a task picks a
 * starting state: already installed, a fresh and valid cached download, or a new background
 * download. The receiver marks the entry INSTALLED, reports a stats event and deletes the cached
 * file. Every status change is stored in mEntryStatus at once and reaches subclasses later through
 * onEntryStatusChanged. Subclasses supply mEntry, which must be set before onCreate's task or a
 * package broadcast uses it.
 */
package com.lenovo.anyshare.entry.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.talnero.base.activity.BaseActivity;
import com.talnero.base.core.utils.io.sfile.SFile;
import com.talnero.core.net.NetUtils;
import com.talnero.net.http.TransmitException;

import base.sdk.core.config.DownloadConfig;
import framework.base.utils.stats.StatsUtil;
import framework.base.utils.env.thread.ThreadUtil;
import base.sdk.transfer.download.Downloader;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseEntryActivity extends BaseActivity implements Downloader.DownloadListener {
    public static final String DEFAULT_REFERRER = "referrer=utm_source%3DSHAREit";

    // in milliseconds
    private static final long DOWNLOAD_EXPIRED_TIME = 14 * 24 * 60 * 60 * 1000L; // 2 weeks

    public static final String KEY_ENTRY_ACTION = "entry_action";
    public static final String KEY_ENTRY_PORTAL = "entry_portal";

    private static final String SEN_PARTNER_APP_ENTRY = "partner_app_entry_event";

    private static final String TAG = "UI.BaseEntryActivity";

    public DownloadEntry mEntry;
    public EntryStatus mEntryStatus = EntryStatus.INIT;
    /**
     * Pairs registerListener with unregisterListener so the receiver is registered at most once
     * and unregistered only while registered.
     */
    private AtomicBoolean mIsRegistered = new AtomicBoolean(false);

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(intent.getAction())) {
                return;
            }
            // The data string has the form "package:<name>", so only the install of this entry's
            // own package is acted on.
            if (intent.getDataString().equals("package:" + mEntry.getPackageName())) {
                updateEntryStatus(EntryStatus.INSTALLED, null);
                collectPartnerEntry(BaseEntryActivity.this, mEntry.getPartnerName() + "_installed");
                SFile file = mEntry.getCachedFile();
                if (file != null) {
                    file.delete();
                }
            }
        }
    };

    public static void collectPartnerEntry(Context context, String action) {
        StatsUtil.reportEvent(context, SEN_PARTNER_APP_ENTRY, action);
    }

    public static void startDownloadInBackground(final Context context, final DownloadEntry entry) {
        if (DownloadConfig.isDownloadDisabled(context)) {
            return;
        }
        // The network check and the download both run on the task, never on the calling thread;
        // the download starts only when the second flag of the network state pair is true.
        ThreadUtil.execute(new ThreadUtil.Task("ENTRY.Install") {
            @Override
            public void execute() {
                Pair<Boolean, Boolean> info = NetUtils.getNetworkState(context);
                if (info == null) {
                    return;
                }
                if (info.second) {
                    doStartDownloadInBackground(context, entry);
                }
            }
        });
    }

    /**
     * Runs synchronously. On any failure the target file is deleted, so no partial or rejected
     * file is left behind.
     */
    public static void doStartDownloadInBackground(Context context, final DownloadEntry entry) {
        if (entry.isSkipped()) {
            return;
        }
        if (TextUtils.isEmpty(entry.getUrl())) {
            return;
        }
        SFile targetFile = entry.getDownloadFile();
        if (targetFile == null) {
            return;
        }
        Downloader downloader = new Downloader(entry.getUrl(), targetFile, true);
        try {
            // Exceptions are ignored here; success is judged only by isSucceeded below.
            downloader.start(null, null);
        } catch (TransmitException e) {
            //Ignore
        }
        if (!downloader.isSucceeded()) {
            targetFile.delete();
            return;
        }
        // A null result from prepareFile means the entry rejected the downloaded file.
        if (entry.prepareFile(targetFile) == null) {
            targetFile.delete();
        }
    }

    private void registerListener() {
        if (!mIsRegistered.compareAndSet(false, true)) {
            return;
        }
        try {
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            packageFilter.addDataScheme("package");
            this.registerReceiver(mReceiver, packageFilter);
        } catch (Exception ignored) {}
    }

    private void unregisterListener() {
        // Skipping when not registered avoids the IllegalArgumentException that unregisterReceiver
        // throws for an unknown receiver.
        if (!mIsRegistered.compareAndSet(true, false)) {
            return;
        }
        try {
            this.unregisterReceiver(mReceiver);
        } catch (Exception ignored) {}
    }

    public void updateEntryStatus(final EntryStatus status, final TransmitException e) {
        // The status is stored at once. Subclasses hear of it later, through
        // ThreadUtil.execute.
        mEntryStatus = status;
        ThreadUtil.execute(new ThreadUtil.Task() {
            @Override
            public void callback(Exception error) {
                onEntryStatusChanged(status, e);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerListener();
        ThreadUtil.execute(new ThreadUtil.Task() {
            @Override
            public void callback(Exception e) {
                // Order matters: an installed package wins over any cached file, and a cached file
                // is checked before a new download is started.
                if (mEntry.isInstalled()) {
                    updateEntryStatus(EntryStatus.INSTALLED, null);
                } else if (mEntry.isDownloadComplete()) {
                    SFile oldFile = mEntry.getCachedFile();
                    long lastModified = oldFile.lastModified();
                    // A file modified 15 days ago is 1,296,000,000 ms old, over the limit, so it
                    // is deleted and downloaded again even if valid.
                    if (System.currentTimeMillis() - lastModified <= DOWNLOAD_EXPIRED_TIME &&
                            mEntry.isFileValid(oldFile)) {
                        updateEntryStatus(EntryStatus.DOWNLOADED, null);
                    } else {
                        oldFile.delete();
                        startDownloadInBackground(BaseEntryActivity.this, mEntry);
                    }
                } else if (mEntryStatus == EntryStatus.INIT) {
                    startDownloadInBackground(BaseEntryActivity.this, mEntry);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        unregisterListener();
        super.onDestroy();
    }

    /**
     * Describes one downloadable partner app. getDownloadFile is the download target,
     * getCachedFile the finished file that expiry checks and install cleanup use.
     */
    public abstract static class DownloadEntry {
        public abstract String getUrl();
        public abstract SFile getDownloadFile();
        public abstract boolean isDownloadComplete();
        public abstract SFile getCachedFile();
        public abstract  boolean isFileValid(SFile cachedFile);
        public abstract SFile prepareFile(SFile file);
        public abstract boolean isInstalled();
        public abstract String getPartnerName();
        public abstract String getPackageName();
        public abstract boolean isSkipped();
    }

    /**
     * Within this class only DOWNLOADED and INSTALLED are ever set, with INIT as the starting
     * value; the other states are left for subclasses.
     */
    public enum EntryStatus {
        INIT,
        DOWNLOADING,
        DOWNLOADED,
        DOWNLOAD_FAILED,
        INSTALLING,
        INSTALLED,
    }

    /**
     * Receives each status passed to updateEntryStatus, with the exception given there, or null.
     */
    public abstract  void onEntryStatusChanged(EntryStatus status, TransmitException e);

    @Override
    public void onResult(String url, boolean success) {
        // Dummy
    }

    @Override
    public void onStarted(String url, long completed, long total) {
        // Dummy
    }

    @Override
    public abstract void onProgress(String url, long completed, long total);

    @Override
    public String getFeatureId() {
        return "Other";
    }
}
