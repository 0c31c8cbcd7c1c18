/*
 * Per-view impression settings with defaults a caller or subclass may change: at least 50 percent
 * of the area, 1 visible pixel and 1000 ms on screen. A subclass supplies recordImpression.
 */
package ad.action;

import android.view.View;

/**
 * What a tracked view needs to count as seen (share of its area, visible pixels, time on screen)
 * and what to do once it is: recordImpression runs once, then the data is marked recorded.
 */
public abstract class ImpressionData {
    public int minPercentage = 50;
    public int minVisiblePx = 1;
    public int minTimeViewed = 1000;
    /**
     * Starts false; setImpressionRecorded only sets it to true, and nothing here clears it.
     */
    public boolean impressionRecorded;

    public int getImpressionMinPercentage() {
        return minPercentage;
    }

    public int getImpressionMinVisiblePx() {
        return minVisiblePx;
    }

    public int getImpressionMinTimeViewed() {
        return minTimeViewed;
    }

    public boolean isImpressionRecorded() {
        return impressionRecorded;
    }

    public void setImpressionRecorded() {
        impressionRecorded = true;
    }

    public abstract void recordImpression(View view);
}
