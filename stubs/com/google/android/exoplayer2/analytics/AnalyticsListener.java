// Stand-in for ExoPlayer 2.17 (com.google.android.exoplayer:exoplayer-core, served by Google Maven,
// not Maven Central): the player's analytics events; this stand-in reports state and errors.
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.PlaybackException;

/**
 * Callbacks here take no EventTime first argument, unlike ExoPlayer's AnalyticsListener, whose
 * callbacks all do.
 */
public interface AnalyticsListener {
    default void onPlaybackStateChanged(int state) {
    }

    default void onPlayerError(PlaybackException error) {
    }
}
