/*
 * An immutable value object: the constructor fixes the URL, position, duration and state, and the
 * getters only return them. One snapshot therefore stays consistent while playback goes on.
 */
package com.talnero.siplayer;

/**
 * A snapshot of one playback: where it plays from, how far it is and in which state.
 */
public class PlaybackInfo {
    private final String url;
    private final long position;
    private final long duration;
    private final int state;

    public PlaybackInfo(String url, long position, long duration, int state) {
        this.url = url;
        this.position = position;
        this.duration = duration;
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public long getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public int getState() {
        return state;
    }
}
