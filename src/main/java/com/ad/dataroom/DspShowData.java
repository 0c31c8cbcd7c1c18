/*
 * Mutable row of dsp_show_table. The table's unique pair of resource id and show date means one
 * record per resource per day. The record holds the daily count in showTimes and an hourly window
 * given by showStartMinute and showHourTimes. No setter checks any value or keeps the hourly count
 * below the daily one.
 */
package com.ad.dataroom;

/**
 * Shows of a DSP resource position on one day (yyyyMMdd): the day's count, and the count within
 * the hour that started at showStartMinute.
 */
public class DspShowData {
    private long id;
    private String dspResourceId;
    /**
     * The day as a number in yyyyMMdd form, which together with the resource id identifies the
     * row.
     */
    private long showDate;
    private int showTimes;
    /**
     * Start of the current hourly window; showHourTimes counts only the shows since this point.
     */
    private long showStartMinute;
    private int showHourTimes;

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

    public long getShowDate() {
        return showDate;
    }

    public void setShowDate(long showDate) {
        this.showDate = showDate;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public long getShowStartMinute() {
        return showStartMinute;
    }

    public void setShowStartMinute(long showStartMinute) {
        this.showStartMinute = showStartMinute;
    }

    public int getShowHourTimes() {
        return showHourTimes;
    }

    public void setShowHourTimes(int showHourTimes) {
        this.showHourTimes = showHourTimes;
    }

    @Override
    public String toString() {
        // Omits id and showStartMinute, so the printed form does not show where the hourly window
        // starts.
        return "DspShowData{" + dspResourceId + ", day=" + showDate + ", times=" + showTimes + ", hourTimes=" + showHourTimes + "}";
    }
}
