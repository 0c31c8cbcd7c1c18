package app.crypto;

/**
 * Shared scratch state of ReportTask's table decoder.
 */
public class DecodeHelper {
    public static final Object lock = new Object();
    public static int index;
    public static int count;
}
