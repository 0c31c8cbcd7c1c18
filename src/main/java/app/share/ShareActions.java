/*
 * Static open, share and reset entry points for a link; each returns immediately.
 */
package app.share;

public class ShareActions {

    public static void openLink(String shareLink) {
    }

    public static void shareLink(String shareLink) {
    }

    public static void reset() {
    }
}
