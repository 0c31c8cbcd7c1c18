/*
 * Holds the Mode enum shared by the pull-to-refresh views; the private constructor keeps the class
 * from being instantiated.
 */
package com.talnero.base.widget.pulltorefresh;

/**
 * Shared definitions of the pull-to-refresh views.
 */
public final class PullToRefreshBase {

    private PullToRefreshBase() {
    }

    /**
     * How a pull-to-refresh header behaves.
     */
    public enum Mode {
        /** Plain pull from the top: only the loading icon follows the pull. */
        PULL_FROM_START,
        /** Pull with the animated header: the four arm views move with the pull. */
        PULL_ACTION
    }
}
