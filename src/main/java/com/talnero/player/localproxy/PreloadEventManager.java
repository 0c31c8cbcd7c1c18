/*
 * Provides one process-wide manager, created lazily under a class lock, that ProxyManager fetches
 * and hands to native code as its preload event manager. Listener methods take a listener argument
 * from ProxyManager.
 */
package com.talnero.player.localproxy;

import java.util.ArrayList;

import player.preload.event.listener.PreloadEventListener;

public class PreloadEventManager {

    public static PreloadEventManager instance = null;

    public PreloadEventManager() {
        // The listener lists are created but not kept.
        new ArrayList<PreloadListener>();
        new ArrayList<PreloadEventListener>();
    }

    public static PreloadEventManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // building its own instance.
        if (instance == null) {
            synchronized (PreloadEventManager.class) {
                if (instance == null) {
                    instance = new PreloadEventManager();
                }
            }
        }
        return instance;
    }

    public void addListener(PreloadListener listener) {
    }

    public void setEventListener(PreloadEventListener listener) {
    }

    public interface PreloadListener {
    }

}
