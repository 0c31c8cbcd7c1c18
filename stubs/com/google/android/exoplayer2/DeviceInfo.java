// Stand-in for ExoPlayer 2.17 (com.google.android.exoplayer:exoplayer-core, served by Google Maven,
// not Maven Central): information about the playback device (a type only here).
package com.google.android.exoplayer2;

public final class DeviceInfo {
}
