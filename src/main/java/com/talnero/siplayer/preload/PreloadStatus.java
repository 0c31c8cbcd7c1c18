/*
 * States a preload can be in, including loaded, failed and cancelled.
 */
package com.talnero.siplayer.preload;

public enum PreloadStatus {
    NO_EXIT,
    START,
    LOADED,
    LOAD_FAIL,
    CANCEL
}
