package app.capping;

import android.content.Context;

/**
 * Counts the loads and shows that capping and pacing look at.
 */
public class DataTracker {
    private static volatile DataTracker instance;

    private final CappingStore store;

    private DataTracker(Context context) {
        this.store = CappingStore.getInstance(context);
    }

    /**
     * Counts into the capping store of the context's application.
     */
    public static DataTracker getInstance(Context context) {
        CappingStore store = CappingStore.getInstance(context);
        DataTracker tracker = instance;
        if (tracker == null || tracker.store != store) {
            synchronized (DataTracker.class) {
                if (instance == null || instance.store != store) {
                    instance = new DataTracker(context);
                }
                tracker = instance;
            }
        }
        return tracker;
    }

    /**
     * One request of the placement.
     */
    public void recordRequest(String place) {
        store.increase(place, null, CappingStore.LOAD);
    }

    /**
     * One load of a spot of the placement.
     */
    public void recordLoad(String place, String spot) {
        store.increase(place, spot, CappingStore.LOAD);
    }

    /**
     * One show of a spot of the placement: counted for both.
     */
    public void recordShow(String place, String spot) {
        store.increase(place, null, CappingStore.SHOW);
        store.increase(place, spot, CappingStore.SHOW);
    }

    /**
     * Called after the cloud config was saved: the caps are read again from it.
     */
    public void flush(Context context) {
        store.reloadCaps();
    }
}
