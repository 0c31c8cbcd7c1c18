/*
 * Lets a track hand over the view it plays in, so a caller can place that view without knowing the
 * track's type.
 */
package app.media.player.source.display;

import android.view.View;

/**
 * A track that shows itself in a view of its own (a web video's player view).
 */
public interface TrackInfo {
    View getView();
}
