/*
 * Mutable holder of an ad's ids and descriptors: every field is public with a plain setter,
 * nothing is checked, and fields never set stay null.
 */
package sdk.media;

/**
 * The ids of the ad a video belongs to, as video stats are filed under them.
 */
public class AdReport {
    /**
     * VideoStatsTrackerImpl copies only placementId, adId, creativeId and requestId into each
     * event; it does not send the other fields.
     */
    public String placementId;
    public String adId;
    public String creativeId;
    public String requestId;
    public String sourceId;
    public String format;
    public String campaignId;
    public String creativeType;
    public String advertiserId;
    public String dspName;

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setCreativeType(String creativeType) {
        this.creativeType = creativeType;
    }

    public void setAdvertiserId(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    public void setDspName(String dspName) {
        this.dspName = dspName;
    }
}
