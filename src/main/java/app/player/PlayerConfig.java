/*
 * Holds fixed player settings as compile-time constants behind static getters; the private
 * constructor prevents any instance.
 */
package app.player;

/**
 * Settings of the app's players.
 */
public final class PlayerConfig {
    /**
     * Players with sound take the audio focus while they play.
     */
    private static final boolean AUDIO_FOCUS_ENABLED = true;

    private PlayerConfig() {
    }

    public static boolean isAudioFocusEnabled() {
        return AUDIO_FOCUS_ENABLED;
    }
}
