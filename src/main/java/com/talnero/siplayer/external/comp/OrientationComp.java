/*
 * Remembers the last orientation and notifies registered listeners when a different one arrives,
 * passing the new value first and the previous one second. Listeners are kept in a copy-on-write
 * list, so one can be added while a notification is iterating without disturbing it.
 */
package com.talnero.siplayer.external.comp;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The video view's orientation component: it tells its listeners when the screen orientation the
 * view plays in changes (Configuration.ORIENTATION_* values).
 */
public class OrientationComp {

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private int orientation;

    public OrientationComp(int orientation) {
        this.orientation = orientation;
    }

    public void addListener(Listener listener) {
        // Null and already registered listeners are ignored, so each listener is told once per
        // change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Called by the view with the new orientation; listeners hear of real changes only.
     */
    public void onOrientationChanged(int newOrientation) {
        if (newOrientation == orientation) {
            return;
        }
        int oldOrientation = orientation;
        orientation = newOrientation;
        for (Listener listener : listeners) {
            listener.onOrientationChanged(newOrientation, oldOrientation);
        }
    }

    public interface Listener {
        void onOrientationChanged(int state, int extra);
    }
}
