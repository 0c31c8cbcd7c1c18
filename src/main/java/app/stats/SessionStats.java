/*
 * Static session start, end and count values shared app-wide.
 */
package app.stats;

public class SessionStats {
    public static long sessionStart;
    public static long sessionEnd;
    public static long sessionCount;
}
