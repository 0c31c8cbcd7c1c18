/*
 * Moves a CPI record's status through download start, install and activation, saving it to
 * CpiDatabase at each step. For install and activation it also fires the step's tracker.
 * sendTracker is the single path for trackers: it saves the record in every case, marks it offline
 * when there is no network, and records delivery in synced. When delivery fails, it stores the URL
 * for retry. Stats events are logged for downloads and for installs seen by the receiver.
 */
package app.cpi;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import ad.attribution.ActionParamBuilder;
import app.apk.observer.ConfigStore;
import app.common.AppContext;
import app.common.CpiPolicy;
import app.log.Logger;
import app.player.cache.NetworkChecker;
import app.stats2.StatsManager;
import app.storage.CpiDatabase;
import san.ads.AdInfo;
import san.ar.CpiReportInfo;
import san.cpi.CpiRecord;

/**
 * Moves CPI records along as their packages get downloaded, installed and opened, and sends each
 * step's tracker. A tracker that fails is kept in the "cpi_action_add" store
 * ("&lt;package&gt;_&lt;adId&gt;_&lt;code&gt;" → URL; code 10004 install, 10005 activation) for
 * CpiRetryManager to send again; without network the record is marked offline instead.
 */
public class CpiItemHelper {
    private static final String TAG = "AD.CpiItemHelper";
    public static final int CODE_INSTALL = 10004;
    public static final int CODE_ACTIVE = 10005;

    /**
     * The record's package is installed: its install tracker goes out.
     */
    public static void reportInstall(CpiRecord record) {
        Context context = AppContext.getContext();
        // Status and install info are set before sendTracker, so the saved record carries them
        // even when the tracker is not sent.
        record.status = CpiRecord.AdError.AZ_SUCCESS.toInt();
        record.installInfo = CpiPolicy.getInstallInfo(context, record.packageName);
        sendTracker(context, record, record.trackUrl, AdInfo.CPI_ADD, CODE_INSTALL);
    }

    /**
     * Install seen by the package receiver for a stored record.
     */
    public static void handleInstalled(Context context, CpiReportInfo info, String packageName) {
        if (info == null) {
            return;
        }
        if (TextUtils.isEmpty(info.packageName)) {
            // A stored record without a package name takes the one the receiver saw, so the
            // install info and the retry key below use it.
            info.packageName = packageName;
        }
        // The flag is stored as the text "true" or "false".
        info.putString("reinstalled", String.valueOf(info.reinstalled));
        // A CpiReportInfo goes through the same install path as a plain record.
        reportInstall(info);
        HashMap<String, String> params = new HashMap<>();
        params.put("pkg", packageName);
        params.put("ad_id", info.adId);
        params.put("from_receiver", String.valueOf(info.fromReceiver));
        StatsManager.onEvent(context, "Cpi_Installed", params);
    }

    /**
     * The installed app has been opened (activated): its activation tracker ("active_url") goes
     * out.
     */
    public static void reportActivation(Context context, CpiRecord record, String packageName) {
        record.status = CpiRecord.AdError.ACTIVE.toInt();
        String url = record.getExtra("active_url");
        // Without an "active_url" extra, the install tracker URL is sent again with the ACTIVE
        // action.
        sendTracker(context, record, TextUtils.isEmpty(url) ? record.trackUrl : url, AdInfo.ACTIVE, CODE_ACTIVE);
    }

    /**
     * A download started from an ad page: a record of it is kept until its package shows up.
     */
    public static void reportDownload(String id, String fileName, long contentLength, String url, String contentType, String userAgent) {
        Context context = AppContext.getContext();
        CpiRecord record = new CpiRecord();
        record.id = id;
        // Only download facts are recorded here; the package name and ad id are not set by this
        // method.
        record.sapkName = fileName;
        record.url = url;
        record.status = CpiRecord.AdError.XZ_START.toInt();
        record.createTime = System.currentTimeMillis();
        // Values go into the record as text: a content length of 1048576 is stored as "1048576".
        record.putString("content_type", contentType);
        record.putString("content_length", String.valueOf(contentLength));
        record.putString("user_agent", userAgent);
        CpiDatabase.getInstance(context).saveRecord(record);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("file", fileName);
        params.put("size", String.valueOf(contentLength));
        StatsManager.onEvent(context, "Cpi_Download", params);
    }

    private static void sendTracker(Context context, CpiRecord record, String url, AdInfo info, int code) {
        CpiDatabase db = CpiDatabase.getInstance(context);
        if (TextUtils.isEmpty(url)) {
            // With no URL, the status change is still saved and nothing is queued for retry.
            db.saveRecord(record);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(context)) {
            // The tracker is not attempted and no retry entry is written; the offline flag alone
            // records that it was not sent.
            record.offline = true;
            db.saveRecord(record);
            return;
        }
        // The result sets both the record's synced flag and whether a retry entry is written.
        boolean delivered = ActionParamBuilder.reportAction(url, null, info, record.adId);
        record.synced = delivered;
        db.saveRecord(record);
        if (!delivered) {
            // This is app.apk.observer's ConfigStore, not the cloud config store. For package
            // "a.b", ad "7" and an install, the key is "a.b_7_10004".
            new ConfigStore(context, "cpi_action_add").put(record.packageName + "_" + record.adId + "_" + code, url);
        }
        Logger.debug(TAG, info + " " + record.packageName + " delivered=" + delivered);
    }
}
