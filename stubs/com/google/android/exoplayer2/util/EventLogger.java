// Stand-in for ExoPlayer 2.17 (com.google.android.exoplayer:exoplayer-core, served by Google Maven,
// not Maven Central): logs the player's events to logcat.
package com.google.android.exoplayer2.util;

import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

public class EventLogger implements AnalyticsListener {
    private static final String TAG = "EventLogger";

    /**
     * The track selector is ignored here; ExoPlayer's EventLogger uses it to log the mapped
     * tracks.
     */
    public EventLogger(@Nullable MappingTrackSelector trackSelector) {
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        Log.d(TAG, "state [" + state + "]");
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Log.e(TAG, "playerFailed", error);
    }
}
