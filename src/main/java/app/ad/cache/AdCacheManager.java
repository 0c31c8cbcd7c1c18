/*
 * Keeps the unit settings in memory and mirrors each unit's show day, show count and last show
 * time into a preference store. addEntities must run before markForShow; until it does there is no
 * store, and counts are kept only in memory. Every method is synchronized on the single instance.
 */
package app.ad.cache;

import android.text.TextUtils;

import com.ad.entity.AdEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.common.AppContext;
import lib.util.PreferenceStore;

/**
 * The ad units' settings and their show state. Shows of the day and the last show time are kept
 * in the preferences named by addEntities, so they survive a restart; the count starts again each
 * day.
 */
public class AdCacheManager {
    private static final AdCacheManager INSTANCE = new AdCacheManager();

    private List<AdEntity> entities = new ArrayList<>();
    private PreferenceStore store;

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the units, restoring each one's show state from the store named env.
     */
    public synchronized void addEntities(List<AdEntity> list, String env) {
        // Each call opens the store named env, and later shows are written there.
        store = new PreferenceStore(AppContext.getContext(), env);
        // The list is copied, but the entity objects are the caller's and are updated in place.
        entities = list == null ? new ArrayList<>() : new ArrayList<>(list);
        String today = today();
        for (AdEntity entity : entities) {
            String id = entity.getAdUnitId();
            entity.setLastShowTime(store.getLong(id + "_last_show", 0L));
            // A count saved on an earlier day is restored as 0; the last show time is always
            // restored.
            boolean sameDay = TextUtils.equals(store.getString(id + "_show_day"), today);
            entity.setAdHasShowTimers(sameDay ? store.getLong(id + "_shows", 0L) : 0L);
        }
    }

    public synchronized List<AdEntity> getEntities() {
        return entities;
    }

    /**
     * Counts one show of the unit now.
     */
    public synchronized void markForShow(String adUnitId) {
        // Every entity with a matching id is counted, and an unknown id changes nothing.
        for (AdEntity entity : entities) {
            if (!TextUtils.equals(entity.getAdUnitId(), adUnitId)) {
                continue;
            }
            long now = System.currentTimeMillis();
            String today = today();
            long shows = entity.getAdHasShowTimers();
            // The stored day decides the reset, so the first show on a new day counts as 1.
            // Without a store, the in-memory count just keeps growing.
            if (store != null && !TextUtils.equals(store.getString(adUnitId + "_show_day"), today)) {
                shows = 0;
            }
            entity.setAdHasShowTimers(shows + 1);
            entity.setLastShowTime(now);
            if (store != null) {
                store.putString(adUnitId + "_show_day", today);
                store.putLong(adUnitId + "_shows", shows + 1);
                store.putLong(adUnitId + "_last_show", now);
            }
        }
    }

    /**
     * Local calendar day in the US locale, so the string is the same whatever the device language.
     */
    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
