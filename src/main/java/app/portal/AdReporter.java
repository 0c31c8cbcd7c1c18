/*
 * Records an ad click for later install attribution and sends its tracker URLs. When the report
 * has a package name, that package's CPI record is filled from the report, marked CLICKED with the
 * current time and saved before anything is sent; a record that already has a tracker URL keeps
 * it. Trackers go out through ActionParamBuilder.reportUrls as CLICK events. Success reaches the
 * listener and failure the error listener; with no trackers the listener is told at once.
 */
package app.portal;

import android.content.Context;
import android.text.TextUtils;

import ad.attribution.ActionParamBuilder;
import app.storage.CpiDatabase;
import san.ads.AdInfo;
import san.cpi.CpiRecord;

/**
 * Reports an ad report for attribution: its trackers are sent, and for an app it keeps a CPI
 * record so that the app's install can be matched to this click later.
 */
public class AdReporter {

    public static void report(Context context, final AdReport report) {
        if (context == null || report == null) {
            return;
        }
        if (!TextUtils.isEmpty(report.packageName)) {
            CpiDatabase db = CpiDatabase.getInstance(context);
            CpiRecord record = db.findRecord(report.packageName, null);
            // A record at or past AZ_SUCCESS belongs to a finished attribution, so a new record is
            // started instead of overwriting it. A record with a lower status is reused and
            // refreshed.
            if (record == null || record.status >= CpiRecord.AdError.AZ_SUCCESS.toInt()) {
                record = new CpiRecord();
            }
            record.packageName = report.packageName;
            record.adId = report.adId;
            record.placementId = report.placementId;
            record.cpiParam = report.cpiParam;
            record.source = report.source;
            record.portal = report.portal;
            // The store URL wins when present; an empty gpUrl falls back to url.
            record.url = TextUtils.isEmpty(report.gpUrl) ? report.url : report.gpUrl;
            record.versionCode = report.versionCode;
            record.status = CpiRecord.AdError.CLICKED.toInt();
            record.createTime = System.currentTimeMillis();
            if (TextUtils.isEmpty(record.trackUrl) && !report.trackUrls.isEmpty()) {
                record.trackUrl = report.trackUrls.get(0);
            }
            db.saveRecord(record);
        }
        if (report.trackUrls.isEmpty()) {
            if (report.listener != null) {
                report.listener.onReported(report);
            }
            return;
        }
        ActionParamBuilder.reportUrls(report.trackUrls, AdInfo.CLICK, report.adId, uploadSuccess -> {
            if (uploadSuccess) {
                if (report.listener != null) {
                    report.listener.onReported(report);
                }
            } else if (report.errorListener != null) {
                report.errorListener.onReportError(report, "tracker not delivered");
            }
        });
    }
}
