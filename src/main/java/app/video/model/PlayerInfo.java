/*
 * Snapshot of player state: host, url, title, cover, position, duration, status flags and an error
 * held as a flag-message pair. Fields are public; hasError needs the flag set, while
 * getErrorMessage only needs a pair to exist.
 */
package app.video.model;

import android.util.Pair;

import com.talnero.siplayer.source.VideoState;

public class PlayerInfo {

    public String host;
    public long position;
    /**
     * first is the error flag, second the message; null means setError was never called.
     */
    public Pair<Boolean, String> error;
    /**
     * Boxed so that an unknown duration stays null; getDuration returns that null unchanged.
     */
    public Long duration;
    public String title;
    public String url;
    public String coverUrl;
    public boolean ready;
    public boolean live;
    public boolean finished;
    public boolean playing;
    public boolean muted;

    public String getHost() {
        return host;
    }

    public long getPosition() {
        return position;
    }

    /**
     * Gives an empty string, not null, before any setError; after setError(false, "x") it still
     * returns "x".
     */
    public String getErrorMessage() {
        return error != null ? error.second : "";
    }

    public Long getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public void onStateChanged(VideoState stateInfo) {

    }

    public void setProgress(int progress) {

    }

    public void setBufferLevel(int bufferLevel) {

    }

    public String getUrl() {
        return url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isLive() {
        return live;
    }

    public boolean hasError() {
        return error != null && error.first;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setError(boolean catchError, String errorMessage) {
        this.error = new Pair<>(catchError, errorMessage);
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
