/*
 * Serves only to namespace the AdLoadTiming enum; the class has no fields or methods of its own.
 */
package com.brivatix.ads.core;

/**
 * Load strategy settings of the ad SDK.
 */
public class AdLoadStrategy {

    /**
     * When a load was asked for: a plain load, a preload, an explicit start, or an explicit start
     * that has to answer in time.
     */
    public enum AdLoadTiming {
        DEFAULT,
        PRELOAD,
        START_LOAD,
        START_LOAD_IN_TIME
    }
}
