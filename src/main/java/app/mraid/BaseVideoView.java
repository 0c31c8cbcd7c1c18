/*
 * A template for a full-screen MRAID video. A subclass builds the video view in createView, and
 * show() places that view into the container and passes the container to the listener for display.
 * The subclass later reports the end of playback through onVideoComplete or onVideoError. Both
 * reach the listener's single onPlaybackEnded, with completed set to true or false.
 */
package app.mraid;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

/**
 * A full-screen video of an MRAID ad: subclasses make the video's view; show() puts it, centred,
 * into the container and hands the container to the host to display.
 */
public abstract class BaseVideoView {

    /**
     * The host showing the video.
     */
    public interface Listener {
        /** Displays the video's container. */
        void onSetContentView(View view);

        /** The viewer asked to leave the video. */
        void onClose();

        /** Playback ended (completed, or failed); shouldClose: the host may close it now. */
        void onPlaybackEnded(boolean completed, boolean shouldClose);
    }

    private final Context context;
    private final RelativeLayout container;
    private final Listener listener;

    /**
     * container: the layout to show the video in, or null for a new one.
     */
    protected BaseVideoView(Context context, @Nullable RelativeLayout container, Listener listener) {
        this.context = context;
        // Falls back to a new layout, so container is never null when show() uses it.
        this.container = container != null ? container : new RelativeLayout(context);
        this.listener = listener;
    }

    public abstract View createView();

    public void show() {
        // MATCH_PARENT width, WRAP_CONTENT height and CENTER_IN_PARENT let the video keep its own
        // height and sit vertically centred in the container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Index 0 puts the video below any children already in the container, so those stay drawn
        // on top. createView is called on every show(), so a second call adds a second view.
        container.addView(createView(), 0, params);
        listener.onSetContentView(container);
    }

    public void onVideoComplete(boolean shouldClose) {
        listener.onPlaybackEnded(true, shouldClose);
    }

    public void onVideoError(boolean shouldClose) {
        listener.onPlaybackEnded(false, shouldClose);
    }

    public Context getContext() {
        return context;
    }

    public Listener getListener() {
        return listener;
    }

    public RelativeLayout getContainer() {
        return container;
    }
}
