// Stand-in for ExoPlayer 2.17 (com.google.android.exoplayer:exoplayer-core, served by Google Maven,
// not Maven Central): one subtitle cue.
package com.google.android.exoplayer2.text;

/**
 * Holds only text here; ExoPlayer's Cue also carries a bitmap, alignment, line and position.
 */
public final class Cue {
    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
