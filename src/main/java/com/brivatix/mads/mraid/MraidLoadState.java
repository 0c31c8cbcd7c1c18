/*
 * Holds the three-state Value enum for an MRAID ad's load progress.
 */
package com.brivatix.mads.mraid;

/**
 * Load states of an MRAID ad.
 */
public class MraidLoadState {

    public enum Value {
        LOADING,
        LOADED,
        FAILED
    }
}
