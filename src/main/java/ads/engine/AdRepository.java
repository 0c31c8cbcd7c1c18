/*
 * Gives the ad engine per-ad reads and writes on the SDK database for its own ads. Each call
 * fetches the database through the app context and passes the ad's id and placement id. Shows and
 * clicks are one kind of record told apart by a flag, and counts are read back by ad id. Tracker
 * URLs are stored as one JSON array string per ad and type. They are read back in batches and
 * deleted by record id once handled.
 */
package ads.engine;

import org.json.JSONArray;

import java.util.List;

import ad.AdData2;
import app.common.AppContext;
import app.storage.CpiDatabase;
import app.storage.RetryRecord;

/**
 * Local records of own ads in the SDK database: shows and clicks per ad and day, and the tracker
 * URLs that failed and wait to be sent again.
 */
public class AdRepository {
    private static volatile AdRepository instance;

    public static AdRepository getInstance() {
        if (instance == null) {
            synchronized (AdRepository.class) {
                if (instance == null) {
                    instance = new AdRepository();
                }
            }
        }
        return instance;
    }

    /**
     * This class keeps no database handle and asks for the database again on every call.
     */
    private CpiDatabase db() {
        return CpiDatabase.getInstance(AppContext.getContext());
    }

    public void recordShow(AdData2 ad) {
        db().addAdRecord(ad.getAdId(), ad.getPlacementId(), false);
    }

    public void recordClick(AdData2 ad) {
        db().addAdRecord(ad.getAdId(), ad.getPlacementId(), true);
    }

    /**
     * today limits the count to the current day's shows; clicks below are always counted over all
     * days.
     */
    public int getShowCount(AdData2 ad, boolean today) {
        return db().getAdCount(ad.getAdId(), false, today);
    }

    public int getClickCount(AdData2 ad) {
        return db().getAdCount(ad.getAdId(), true, false);
    }

    public long getLastShowTime(AdData2 ad) {
        return db().getLastShowTime(ad.getAdId());
    }

    /**
     * Keeps the ad's show tracker URLs to be sent again.
     */
    public void insertShowTrackUrls(AdData2 ad) {
        insertTrackUrls(ad, "show", ad.getShowTrackUrls());
    }

    /**
     * Keeps the ad's click tracker URLs to be sent again.
     */
    public void insertClickTrackUrls(AdData2 ad) {
        insertTrackUrls(ad, "click", ad.getClickTrackUrls());
    }

    private void insertTrackUrls(AdData2 ad, String type, List<String> urls) {
        // A null or empty URL list writes no record, so there is nothing to retry for it.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        db().addRetryRecord(ad.getAdId(), ad.getPlacementId(), type, new JSONArray(urls).toString());
    }

    public List<RetryRecord> getRetryRecords(int limit) {
        return db().getRetryRecords(limit);
    }

    /**
     * Ids are the retry record ids returned by getRetryRecords.
     */
    public void deleteRecords(List<Integer> ids) {
        db().deleteRetryRecords(ids);
    }
}
