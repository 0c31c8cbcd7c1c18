package app.crypto;

/**
 * Shared scratch state of the table string decoders (RequestParams, TrackerManager, TrackNetwork).
 * A decoder holds {@link #lock} while it uses the other fields.
 */
public final class DecodeState {

    public static final Object lock = new Object();

    /** Table position and character counter; each decoder uses two of these three. */
    public static int position;

    public static int index;

    public static int count;

    public static int key;

    public static char current;

    public static char previous;

    private DecodeState() {
    }
}
