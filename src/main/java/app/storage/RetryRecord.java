/*
 * Holds one row of CpiDatabase's retry_records table. id is the row key that deleteRetryRecords
 * takes, and createTime is the wall-clock millisecond time when the row was added.
 */
package app.storage;

/**
 * Tracker URLs of an ad that could not be delivered, kept to be sent again.
 */
public class RetryRecord {
    public int id;
    public String adId;
    public String placementId;
    public String type;
    /**
     * The URLs as a JSON array.
     */
    public String trackData;
    public long createTime;

    public int getId() {
        return id;
    }

    public String getAdId() {
        return adId;
    }

    public String getType() {
        return type;
    }

    public String getTrackData() {
        return trackData;
    }
}
