// Stand-in for ExoPlayer 2.17 (com.google.android.exoplayer:exoplayer-core, served by Google Maven,
// not Maven Central): what to play (its URI).
package com.google.android.exoplayer2;

import android.net.Uri;

public final class MediaItem {
    /**
     * ExoPlayer keeps the URI under localConfiguration, not in a field of its own.
     */
    public final Uri uri;

    private MediaItem(Uri uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(String uri) {
        return new MediaItem(Uri.parse(uri));
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(uri);
    }
}
