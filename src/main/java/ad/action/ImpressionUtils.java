/*
 * Sends ad show and click tracking. URLs go through AttributionManager, a local record is written
 * to AdRepository on TaskExecutor when the ad asks for one, and TrackReporter gets its own event.
 * URL reports that fail are stored in AdRepository to be sent again. Show reporting also keeps a
 * per-day show counter on the ad.
 */
package ad.action;

import android.text.TextUtils;

import java.util.List;

import ad.attribution.AttributionManager;
import ad.attribution.TrackReporter;
import app.common.ClickTypeUtils;
import app.common.DeviceIdHelper;
import ads.engine.AdRepository;
import app.log.Logger;
import ad.AdData2;
import app.ads.Task2;
import app.ads.TaskExecutor;

public class ImpressionUtils {

    public static void updateDailyImpressionCount(AdData2 ad) {
        // Whole days since the Unix epoch in UTC, so the count rolls over at UTC midnight, not
        // local midnight.
        long current_date = System.currentTimeMillis() / (1000 * 60 * 60 * 24);
        String show_data = ad.getDailyShowData();
        String new_data = current_date + "_" + 1;
        // Stored as "<day>_<count>". On the same day "19675_3" becomes "19675_4"; on an earlier
        // day it resets to "<today>_1". Empty, malformed or non-numeric values also start a new
        // counter at "<today>_1".
        if (!TextUtils.isEmpty(show_data)) {
            String[] sp2 = show_data.split("_");
            if (sp2.length == 2) {
                try {
                    long date = Long.parseLong(sp2[0]);
                    int count = Integer.parseInt(sp2[1]);
                    if (current_date == date) {
                        new_data = current_date + "_" + (count + 1);
                    }
                } catch (NumberFormatException ignored) {

                }
            }
        }
        ad.setDailyShowData(new_data);
    }


    /**
     * Completion callback for click URL reports; a successful report needs no further action.
     */
    public static void reportClickResult(AdData2 ad, boolean hasReportFailure) {
        Logger.debug("AD.ImpressionUtils", "reportClick isMainThread : " + DeviceIdHelper.isMainThread() + "   hasReportFailure : " + hasReportFailure);
        if (hasReportFailure) {
            Logger.debug("AD.ImpressionUtils", "ReportFailure: insertClickTrackUrls:" + ad.getPlacementId() + "|" + ad.getAdId());
            // On a failed report the click URLs are stored to be sent again.
            AdRepository.getInstance().insertClickTrackUrls(ad);
        }
    }


    public static void reportShow(AdData2 adData) {
        reportShowForType(adData, "ad");
    }

    /**
     * The plain show path passes false for supportAlphaAnimation, so URLs are reported only on a
     * first show.
     */
    public static void reportShowForType(AdData2 adData, String portal) {
        reportShowInternal(adData, false, adData.getShowTrackUrls(), portal);
    }

    public static void reportClick(AdData2 adData) {
        reportClickForType(adData, "ad");
    }

    public static void reportClickForType(AdData2 adData, String portal) {
        reportClickInternal(adData, adData.getClickTrackUrls(), portal);
    }

    public static void reportClickInternal(AdData2 adData, List<String> urls, String portal) {
        // The three reports are independent. URL reporting always runs, the local record only when
        // shouldRecordLocally is true, and the TrackReporter event only when
        // ClickTypeUtils.shouldTrack accepts the portal.
        AttributionManager.getInstance().reportClick(urls, adData, hasReportFailure -> reportClickResult(adData, hasReportFailure));

        if (adData.shouldRecordLocally()) {
            TaskExecutor.getInstance().submit(new Task2() {
                @Override
                public void execute() throws Exception {
                    AdRepository.getInstance().recordClick(adData);
                }
            });
        }
        if (ClickTypeUtils.shouldTrack(portal)) {
            TrackReporter.reportClick(adData, adData.getTrackExtra(), portal);
        }
        Logger.debug("AD.ImpressionUtils", "increase click count ");
    }

    public static void reportShowInternal(AdData2 adData, boolean supportAlphaAnimation, List<String> urls, String portal) {
        // The show count is raised on every call, before isFirstShow is checked, even when nothing
        // else is reported.
        adData.increaseShowCount();
        if (adData.isFirstShow()) {
            TrackReporter.reportShow(adData, portal);
        }
        // supportAlphaAnimation forces the daily counter update and the URL reports on later shows
        // too, but TrackReporter still sees only the first show.
        if (adData.isFirstShow() || supportAlphaAnimation) {
            updateDailyImpressionCount(adData);
            AttributionManager.getInstance().reportShow(urls, adData, hasReportFailure -> {
                Logger.debug("AD.ImpressionUtils", "reportShow isMainThread : " + DeviceIdHelper.isMainThread() + "   hasReportFailure : " + hasReportFailure);
                // Failed show URLs are stored for a later resend, as on the click path.
                if (hasReportFailure) {
                    Logger.debug("AD.ImpressionUtils", "ReportFailure: insertShowTrackUrls:" + adData.getPlacementId() + "|" + adData.getAdId());
                    AdRepository.getInstance().insertShowTrackUrls(adData);
                }
            });
            if (adData.shouldRecordLocally()) {
                TaskExecutor.getInstance().submit(new Task2() {
                    @Override
                    public void execute() throws Exception {
                        AdRepository.getInstance().recordShow(adData);
                    }
                });
            }

            Logger.debug("AD.ImpressionUtils", "increase show count " + adData.getPlacementId() + ", " + adData.getAdId());
        }
    }

}
