/*
 * Resends reports that could not be delivered earlier: offline install record groups from
 * CpiDatabase and retry records from AdRepository. startTrackReporting queues one background task
 * that handles the groups first and the retry records second. Uploads go through
 * ActionParamBuilder.reportUrls, and stored rows are deleted only in its callback when it reports
 * success, so failed items stay for a later attempt.
 */
package app.apk.observer;

import java.util.ArrayList;
import java.util.List;

import san.ads.AdInfo;

import ad.attribution.ActionParamBuilder;
import ad.attribution.CpiConfig;
import app.ads.Task2;
import app.ads.TaskExecutor;
import app.common.AppContext;
import ads.engine.AdRepository;
import app.log.Logger;
import app.storage.CpiDatabase;
import app.storage.CpiRecordGroup;
import app.storage.RetryRecord;
import ad.track.TrackUrlBuilder;

public class CpiRetryReportHelper {
    /**
     * Flattens the items of every group into one batch sent under ad id "-1". A successful upload
     * deletes all fetched groups together, including any whose item list was empty. The group list
     * is used without a null check.
     */
    public static void reportOfflineCpi() {
        List<CpiRecordGroup> cpiList = CpiDatabase.getInstance(AppContext.getContext()).getOfflineGroups();
        if (cpiList.isEmpty()) {
            return;
        }
        List cpiItems = new ArrayList<>();
        for (CpiRecordGroup cpiRecordGroup : cpiList) {
            cpiItems.addAll(cpiRecordGroup.getItems());
        }
        if (cpiItems.isEmpty()) {
            return;
        }
        ActionParamBuilder.reportUrls(cpiItems, AdInfo.CPI_OFFLINE, "-1", uploadSuccess -> removeReportedCpi(cpiList, uploadSuccess));
    }

    public static void reportOfflineTrackUrls() {
        // The configured retry limit is passed to the repository's query, which decides which
        // stored records are returned.
        final List<RetryRecord> retryRecords = AdRepository.getInstance().getRetryRecords(CpiConfig.getRetryLimit());
        if (retryRecords == null || retryRecords.isEmpty()) {
            return;
        }
        try {
            // Sends one report per record, and each callback deletes only its own record. An
            // exception while building or sending URLs ends the loop, and the remaining records
            // are left for the next run after the error is logged.
            for (final RetryRecord retryRecord : retryRecords) {
                List urls = TrackUrlBuilder.buildUrls(retryRecord, retryRecord.getTrackData(), true);
                Logger.debug("CPIRetryReportHelper", "#reportAdOfflineTrackUrl:" + retryRecord.getAdId());
                ActionParamBuilder.reportUrls(urls, AdInfo.OFFLINE, retryRecord.getAdId(), uploadSuccess -> removeReportedRecord(retryRecord, uploadSuccess));
            }
        } catch (Exception e) {
            Logger.error("CPIRetryReportHelper", "report offline track urls exception!", e);
        }
    }

    public static void removeReportedCpi(List<CpiRecordGroup> cpiList, boolean uploadSuccess) {
        if (uploadSuccess) {
            CpiDatabase.getInstance(AppContext.getContext()).deleteGroups(cpiList);
        }
    }

    public static void removeReportedRecord(RetryRecord retryRecord, boolean uploadSuccess) {
        if (uploadSuccess) {
            removeRetryRecord(retryRecord);
        }
    }

    public static void retryTrackUrls() {
        reportOfflineTrackUrls();
    }

    public static void startTrackReporting() {
        TaskExecutor.getInstance().submit(new Task2("Track.Url") {
            @Override
            public void execute() {
                reportOfflineCpi();
                retryTrackUrls();
            }
        });
    }

    /**
     * deleteRecords takes a list of ids, so the single record's id is wrapped in a one-element
     * list.
     */
    public static void removeRetryRecord(RetryRecord retryRecord) {
        List<Integer> ids = new ArrayList<>();
        ids.add(retryRecord.getId());
        AdRepository.getInstance().deleteRecords(ids);
    }
}
