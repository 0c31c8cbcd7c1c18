/*
 * The two MRAID placement kinds, inline and interstitial.
 */
package com.brivatix.mads.mraid;

/**
 * Where an MRAID ad is placed.
 */
public enum PlacementType {
    INLINE,
    INTERSTITIAL
}
