/*
 * Combines a unit's settings (the switch, the interval between shows and the show cap) with its
 * running show state (the last show time and the shows so far) and the unit's AdData. Every field
 * is plain and mutable. No setter validates a value or relates one field to another, so
 * adHasShowTimers may exceed adShowTimers, or the interval may be zero, without any error.
 */
package com.ad.entity;

import com.ad.database.entity.AdData;

/**
 * One ad unit's settings (switch, interval, maximum shows) and its show state.
 */
public class AdEntity {
    private String adUnitId;
    private boolean adSwitch;
    private long lastShowTime;
    private long adShowTimers;
    private long adIntervalTime;
    private long adHasShowTimers;
    /**
     * Null until setAdData is called; the getter returns it as is.
     */
    private AdData adData;

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isAdSwitch() {
        return adSwitch;
    }

    public void setAdSwitch(boolean adSwitch) {
        this.adSwitch = adSwitch;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    /**
     * The most shows allowed.
     */
    public long getAdShowTimers() {
        return adShowTimers;
    }

    public void setAdShowTimers(long adShowTimers) {
        this.adShowTimers = adShowTimers;
    }

    public long getAdIntervalTime() {
        return adIntervalTime;
    }

    public void setAdIntervalTime(long adIntervalTime) {
        this.adIntervalTime = adIntervalTime;
    }

    /**
     * The shows so far.
     */
    public long getAdHasShowTimers() {
        return adHasShowTimers;
    }

    public void setAdHasShowTimers(long adHasShowTimers) {
        this.adHasShowTimers = adHasShowTimers;
    }

    public AdData getAdData() {
        return adData;
    }

    public void setAdData(AdData adData) {
        this.adData = adData;
    }
}
