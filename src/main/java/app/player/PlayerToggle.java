/*
 * Switches for muting and looping playback, each set by a boolean.
 */
package app.player;

public interface PlayerToggle {

    void setMuted(boolean mute);

    void setLooping(boolean looping);
}
