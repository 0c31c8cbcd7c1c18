/*
 * Mutable row of the dsp_table that DspDataBase creates. The resource id column is UNIQUE there,
 * so each resource position has at most one row, holding its id, last show time and ad type.
 */
package com.ad.dataroom;

/**
 * A DSP resource position and when it was last shown.
 */
public class DspData {
    private long id;
    private String dspResourceId;
    /**
     * Stored as the caller passes it; this class converts no units and checks no range.
     */
    private long lastShowTime;
    private int adType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDspResourceId() {
        return dspResourceId;
    }

    public void setDspResourceId(String dspResourceId) {
        this.dspResourceId = dspResourceId;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    @Override
    public String toString() {
        // Leaves out id and adType, so two records with the same resource and time print alike.
        return "DspData{" + dspResourceId + ", lastShowTime=" + lastShowTime + "}";
    }
}
