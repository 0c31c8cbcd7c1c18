/*
 * Names the two places a video may be loaded from.
 */
package com.talnero.siplayer.helper;

/**
 * Where a video is loaded from; VideoSource.getLoadSource holds the constant's name.
 */
public enum LoadSourceStrategy {
    LOCAL,
    CACHED_SPLASH
}
