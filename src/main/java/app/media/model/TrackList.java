/*
 * Holds a title, an author and a list of track ids in public fields; getTrackIds returns the list
 * itself, so callers' edits change it.
 */
package app.media.model;

import java.util.ArrayList;
import java.util.List;

public class TrackList {
    public String title;
    public String author;
    public List<Long> trackIds = new ArrayList<>();

    public List<Long> getTrackIds() {
        return trackIds;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Gives 0 instead of throwing if the public trackIds field has been set to null.
     */
    public int getTrackCount() {
        return trackIds != null ? trackIds.size() : 0;
    }

    public void addTrackId(Long trackId) {
        trackIds.add(trackId);
    }
}
