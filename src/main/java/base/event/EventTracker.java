/*
 * Holds one process-wide AdEventListener, which CoreSdk.init sets from the config's provider.
 */
package base.event;

import sdk.app.ads.callback.AdEventListener;

/**
 * Holds the app's ad event listener; null until the SDK is started with one.
 */
public class EventTracker {
    /**
     * The field is volatile so that a listener set during init is seen by the threads that report
     * events.
     */
    private static volatile AdEventListener eventListener;

    public static void setEventListener(AdEventListener listener) {
        eventListener = listener;
    }

    public static AdEventListener getEventListener() {
        return eventListener;
    }
}
