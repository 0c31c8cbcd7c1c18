/*
 * Counts how often one tab was shown and remembers when it was first; every read and update is
 * synchronized on the object, so threads can mark and read it together.
 */
package com.talnero.stats;

/**
 * What the stats know about one tab of a page: how often it was shown and when first.
 */
public class StatsInfo {

    private final String tabId;
    private int showCount;
    private long firstShowTime;

    public StatsInfo(String tabId) {
        this.tabId = tabId;
    }

    public String getTabId() {
        return tabId;
    }

    public synchronized int getShowCount() {
        return showCount;
    }

    /**
     * ms since the epoch; 0 while never shown.
     */
    public synchronized long getFirstShowTime() {
        return firstShowTime;
    }

    public synchronized void markShown(long now) {
        // Only the first call records the time: markShown(1000) then markShown(2000) leave a count
        // of 2 and a first time of 1000.
        if (showCount == 0) {
            firstShowTime = now;
        }
        showCount++;
    }
}
