/*
 * Holds one placement's ad items in order and decides which ones start next: a waterfall gets the
 * first loadable item, parallel gets every loadable item, and notifyCompleted stops further
 * handing out once any item has loaded. Loadable, finished and loaded come from the AdItem itself.
 * The item list is only walked inside synchronized methods, while status, stopped and completed
 * are volatile flags read without the lock. The strategy name is normalized at construction, so
 * anything but "parallel" runs as a waterfall.
 */
package sdk.strategy;

import com.brivatix.ads.AdFormat;
import com.brivatix.ads.core.AdLoadStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ads.AdConfig;
import app.ads.AdItem;

/**
 * The items of one placement's load and their order. A waterfall hands out one waiting item at a
 * time; a parallel strategy hands out all waiting items at once. Status: 0 new, 1 loading,
 * 2 finished with an ad, 3 finished without.
 */
public class PlacementStrategy {
    public static final String WATERFALL = "waterfall";
    public static final String PARALLEL = "parallel";

    private final String placementId;
    private final String strategyName;
    private final boolean dirty;
    private final List<AdItem> items;
    private final long startTime;
    /**
     * Takes the codes listed in the class comment; isFinished treats 2 and 3 as done.
     */
    private volatile int status;
    private volatile boolean stopped;
    private volatile boolean completed;
    /**
     * Stays at DEFAULT until setTiming replaces it.
     */
    private AdLoadStrategy.AdLoadTiming timing = AdLoadStrategy.AdLoadTiming.DEFAULT;
    private AdFormat format;
    private AdConfig adConfig;
    private Map<String, String> extras;
    private String result;

    public PlacementStrategy(String placementId, String strategyName, boolean dirty, AdFormat format, List<AdItem> items) {
        this.placementId = placementId;
        // An unknown, empty or null name falls back to waterfall; since equals is case-sensitive,
        // "Parallel" with a capital P also runs as a waterfall.
        this.strategyName = PARALLEL.equals(strategyName) ? PARALLEL : WATERFALL;
        this.dirty = dirty;
        this.format = format;
        // The list is copied, so later changes to the caller's list do not reach this strategy,
        // though the AdItem objects themselves are shared.
        this.items = new ArrayList<>(items);
        this.startTime = System.currentTimeMillis();
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getStrategyName() {
        return strategyName;
    }

    /**
     * The key an item's mediation class is chosen by: the ad format.
     */
    public String getStrategyKey() {
        // A null format gives "", otherwise the name of the enum constant.
        return format == null ? "" : format.name();
    }

    public boolean isDirty() {
        return dirty;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * The waiting items to start next: the first one for a waterfall, all for parallel.
     */
    public synchronized List<AdItem> getItems(boolean tryBack) {
        // With A already started and B and C loadable, a waterfall returns [B] and parallel
        // returns [B, C]; with nothing loadable the list is empty.
        List<AdItem> next = new ArrayList<>();
        for (AdItem item : items) {
            if (item.isLoadable()) {
                next.add(item);
                if (WATERFALL.equals(strategyName)) {
                    break;
                }
            }
        }
        return next;
    }

    /**
     * Items already started, in order.
     */
    public synchronized List<AdItem> getReadyItems() {
        List<AdItem> ready = new ArrayList<>();
        for (AdItem item : items) {
            // This and getWaitingItems split the list by isLoadable, so between them every item
            // appears exactly once, in list order.
            if (!item.isLoadable()) ready.add(item);
        }
        return ready;
    }

    /**
     * Items not started yet, in order.
     */
    public synchronized List<AdItem> getWaitingItems() {
        List<AdItem> waiting = new ArrayList<>();
        for (AdItem item : items) {
            if (item.isLoadable()) waiting.add(item);
        }
        return waiting;
    }

    public synchronized boolean isAllFinished() {
        // An empty item list counts as all finished.
        for (AdItem item : items) {
            if (!item.isFinished()) return false;
        }
        return true;
    }

    /**
     * An anchor item has answered. With an ad already loaded, the items after it are not started.
     */
    public synchronized void notifyCompleted() {
        // A loaded item anywhere in the list, not only one before the anchor, sets stopped; with
        // none loaded nothing changes and loading goes on.
        for (AdItem item : items) {
            if (item.getStatus() == AdItem.STATUS_LOADED) {
                stopped = true;
                return;
            }
        }
    }

    /**
     * Starts a new round: a strategy that was not finished is loading again.
     */
    public void resetLoad() {
        // A finished strategy, by status 2 or 3 or by complete, keeps its state, so resetLoad
        // cannot revive it; any other goes back to loading and is no longer stopped.
        if (!isFinished()) {
            status = 1;
            stopped = false;
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public boolean isFinished() {
        // completed counts as finished whatever the status, so after complete, isFinished stays
        // true even if setStatus(1) follows.
        return status == 2 || status == 3 || completed;
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * Stops handing out items; items already loading still report.
     */
    public void release() {
        // Unlike complete, release leaves completed false, so a later resetLoad can clear stopped
        // again.
        stopped = true;
    }

    public void complete() {
        completed = true;
        stopped = true;
    }

    public void setResult(String cacheKey) {
        this.result = cacheKey;
    }

    public String getResult() {
        return result;
    }

    public void setTiming(AdLoadStrategy.AdLoadTiming timing) {
        this.timing = timing;
    }

    public AdLoadStrategy.AdLoadTiming getTiming() {
        return timing;
    }

    public void setFormat(AdFormat format) {
        this.format = format;
    }

    public AdFormat getFormat() {
        return format;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }
}
