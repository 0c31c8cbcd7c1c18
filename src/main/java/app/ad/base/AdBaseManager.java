/*
 * Holds the units' settings list and finds a unit's entity by id.
 */
package app.ad.base;

import android.text.TextUtils;

import com.ad.entity.AdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the unit managers: the units' settings they gate loads with.
 */
public abstract class AdBaseManager {
    public List<AdEntity> entities = new ArrayList<>();

    /**
     * Null for an unknown unit.
     */
    public AdEntity getEntity(String adUnitId) {
        // Read once into a local, so replacing the public list during the loop is not seen. Null
        // entries are skipped and the first match wins.
        List<AdEntity> list = entities;
        if (list == null) {
            return null;
        }
        for (AdEntity entity : list) {
            if (entity != null && TextUtils.equals(entity.getAdUnitId(), adUnitId)) {
                return entity;
            }
        }
        return null;
    }
}
