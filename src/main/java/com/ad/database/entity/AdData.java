/*
 * Plain holder of one ad unit's id, show type and ad type, attached to an AdEntity. It only stores
 * values: no setter validates them, so a show type other than 1 or 2 is kept as given.
 */
package com.ad.database.entity;

/**
 * How a unit's ad is shown: show type 1 marks a show as soon as it loads, 2 skips the interval
 * and count checks.
 */
public class AdData {
    private String adUnitId;
    private int adShowType;
    private int adType;

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public int getAdShowType() {
        return adShowType;
    }

    public void setAdShowType(int adShowType) {
        this.adShowType = adShowType;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }
}
