/*
 * Provides one shared EventManager, created lazily on the first getInstance call by double-checked
 * locking.
 */
package com.talnero.player.localproxy;

/**
 * The object the native cache proxy reports its events to (ProxyManager hands it over in init).
 */
public class EventManager {
    /**
     * Volatile, so a thread that passes the first, unlocked null check sees a fully constructed
     * instance.
     */
    private static volatile EventManager instance;

    public static EventManager getInstance() {
        if (instance == null) {
            synchronized (EventManager.class) {
                if (instance == null) {
                    instance = new EventManager();
                }
            }
        }
        return instance;
    }
}
