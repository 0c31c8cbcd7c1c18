// Stand-in for com.google.android.gms.ads.MediaContent (Google Mobile Ads SDK, not served here):
// only the members the app's AdMob native adapter calls.
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
