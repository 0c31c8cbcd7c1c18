// Stand-in for com.google.android.gms.ads.nativead.NativeAdOptions (Google Mobile Ads SDK, not
// served here): only the members the app's AdMob native adapter calls.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    public static final int NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE = 2;

    private final boolean requestMultipleImages;
    private final boolean returnUrlsForImageAssets;
    private final int mediaAspectRatio;

    private NativeAdOptions(Builder builder) {
        this.requestMultipleImages = builder.requestMultipleImages;
        this.returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
        this.mediaAspectRatio = builder.mediaAspectRatio;
    }

    public boolean shouldRequestMultipleImages() {
        return requestMultipleImages;
    }

    public boolean shouldReturnUrlsForImageAssets() {
        return returnUrlsForImageAssets;
    }

    public int getMediaAspectRatio() {
        return mediaAspectRatio;
    }

    public static final class Builder {
        private boolean requestMultipleImages;
        private boolean returnUrlsForImageAssets;
        private int mediaAspectRatio;

        public Builder setRequestMultipleImages(boolean value) {
            requestMultipleImages = value;
            return this;
        }

        public Builder setReturnUrlsForImageAssets(boolean value) {
            returnUrlsForImageAssets = value;
            return this;
        }

        public Builder setMediaAspectRatio(int value) {
            mediaAspectRatio = value;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
