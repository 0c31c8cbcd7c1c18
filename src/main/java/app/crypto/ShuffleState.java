package app.crypto;

/**
 * Shared scratch state of app.ads2.LoadCallback's string decoder. A decoder holds {@link #lock}
 * while it uses the other fields.
 */
public final class ShuffleState {

    public static final Object lock = new Object();

    public static int index;

    public static char current;

    public static int rotation;

    private ShuffleState() {
    }
}
