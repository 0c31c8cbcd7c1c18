/*
 * Builds the exception from a code alone and takes the message from getErrorMessage, which names
 * each listed code.
 */
package san.error;

/**
 * A download error identified by its code; getErrorMessage names each code.
 */
public class AdFormat extends AdError {
    public static final int OK = 0;
    public static final int NO_REQUEST = 1;
    public static final int NETWORK = 10;
    public static final int HTTP = 11;
    public static final int NO_STORAGE = 12;
    public static final int FILE = 13;
    public static final int TIMEOUT = 19;

    public AdFormat(int errorCode) {
        super(errorCode, getErrorMessage(errorCode));
    }

    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case OK: return "ok";
            case NO_REQUEST: return "nothing to load";
            case NETWORK: return "network error";
            case HTTP: return "bad http status";
            case NO_STORAGE: return "no storage for the cache";
            case FILE: return "cannot write the cache file";
            case TIMEOUT: return "load timed out";
            // Unknown codes still get a message, e.g. 42 gives "error 42".
            default: return "error " + errorCode;
        }
    }
}
