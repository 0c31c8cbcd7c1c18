/*
 * Records list items seen on screen by object identity, so markShown answers true once per object
 * until clear empties the set.
 */
package com.sdk.ui.impression;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Remembers which list items have been shown, so that an item's first impression is told apart
 * from its later re-binds. Items are kept by identity; a refreshed list brings new items.
 */
public class ImpressionTracker {
    /**
     * IdentityHashMap compares with ==, so two equal but distinct items each count as new; equals
     * and hashCode are never used.
     */
    private final Set<Object> shown = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    /**
     * Records that item came on screen; true only the first time for that item.
     */
    public boolean markShown(Object item) {
        // A null item is never stored and always gives false.
        return item != null && shown.add(item);
    }

    public int getShownCount() {
        return shown.size();
    }

    public void clear() {
        shown.clear();
    }
}
