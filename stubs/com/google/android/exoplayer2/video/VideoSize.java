// Stand-in for ExoPlayer 2.17 (com.google.android.exoplayer:exoplayer-core, served by Google Maven,
// not Maven Central): the size of the video.
package com.google.android.exoplayer2.video;

/**
 * No equals or hashCode here, unlike ExoPlayer's VideoSize, which compares all four fields.
 */
public final class VideoSize {
    public final int width;
    public final int height;
    public final int unappliedRotationDegrees;
    public final float pixelWidthHeightRatio;

    public VideoSize(int width, int height) {
        this(width, height, 0, 1f);
    }

    public VideoSize(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        this.width = width;
        this.height = height;
        this.unappliedRotationDegrees = unappliedRotationDegrees;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
    }
}
