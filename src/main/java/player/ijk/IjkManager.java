/*
 * Process-wide singleton that records whether the ijkplayer native libraries could be loaded. init
 * must run before isEnabled is meaningful: until then enabled keeps its false default, so callers
 * see the player as unavailable. The decoder mode is fixed to software.
 */
package player.ijk;

import android.util.Log;

/**
 * Readiness of the ijk player: init loads its native libraries once; the player can be used only
 * when they loaded.
 */
public class IjkManager {
    private static final String TAG = "IjkManager";
    /** ijkplayer's native libraries, in the order they depend on each other. */
    private static final String[] LIBRARIES = {"ijkffmpeg", "ijksdl", "ijkplayer"};

    public static final int DECODER_SOFTWARE = 0;
    public static final int DECODER_HARDWARE = 1;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile IjkManager sInstance;

    private volatile boolean initialized;
    private volatile boolean enabled;

    private IjkManager() {
    }

    public static IjkManager getInstance() {
        // Fast path without locking; the second null check inside the lock stops two threads that
        // both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (IjkManager.class) {
                if (sInstance == null) {
                    sInstance = new IjkManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Loads the native libraries; later calls do nothing. A device or build without them leaves
     * the ijk player off, and playback falls back to the other players.
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        // Set before loading, so a failed load is never retried by later calls and init runs its
        // body at most once.
        initialized = true;
        try {
            for (String library : LIBRARIES) {
                // Loaded in array order; if one throws, the rest are skipped and the catch leaves
                // enabled false.
                System.loadLibrary(library);
            }
            enabled = true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            enabled = false;
            Log.w(TAG, "ijk player unavailable: " + e.getMessage());
        }
    }

    /**
     * Whether init loaded the native libraries.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * How the ijk player decodes video: DECODER_SOFTWARE (FFmpeg, as app.player.ijk.IjkPlayerImpl
     * configures it with "mediacodec" 0) or DECODER_HARDWARE (MediaCodec).
     */
    public int getDecoderMode() {
        return DECODER_SOFTWARE;
    }
}
