/*
 * Callbacks of an inline ad video view; since every method is an empty default, an implementer
 * overrides only the events it needs.
 */
package sdk.media;

/**
 * Events of an inline ad video view; each defaults to nothing.
 */
public interface MediaViewListener {
    default void onPrepared() {
    }

    default void onMediaPaused() {
    }

    default void onComplete() {
    }
}
