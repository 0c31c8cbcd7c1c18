package app.media.player;

/**
 * The players' state codes and their names (for logs and error reports).
 */
public final class PlayerStates {
    public static final int IDLE = 0;
    public static final int BUFFERING = 2;
    public static final int PREPARING = 3;
    public static final int PREPARED = 4;
    public static final int PLAYING = 40;
    public static final int PAUSED = 50;
    public static final int STOPPED = 60;
    public static final int COMPLETED = 70;
    public static final int ERROR = -10;
    public static final int RELEASED = -20;

    private PlayerStates() {
    }

    public static String nameOf(int state) {
        switch (state) {
            case IDLE:
                return "IDLE";
            case BUFFERING:
                return "BUFFERING";
            case PREPARING:
                return "PREPARING";
            case PREPARED:
                return "PREPARED";
            case PLAYING:
                return "PLAYING";
            case PAUSED:
                return "PAUSED";
            case STOPPED:
                return "STOPPED";
            case COMPLETED:
                return "COMPLETED";
            case ERROR:
                return "ERROR";
            case RELEASED:
                return "RELEASED";
            default:
                return "UNKNOWN(" + state + ")";
        }
    }
}
