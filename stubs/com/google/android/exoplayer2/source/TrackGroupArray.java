// Stand-in for ExoPlayer 2.17 (com.google.android.exoplayer:exoplayer-core, served by Google Maven,
// not Maven Central): the track groups of a source (a type only here).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
