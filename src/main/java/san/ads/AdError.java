/*
 * A record of one ad SDK error: its ErrorType, error name, message, timestamp and a list of extra
 * string pairs, all set in the constructor; toString joins all five.
 */
package san.ads;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * An error report of the ad SDK: its kind, error name, message, time and extra key/value pairs.
 */
public class AdError {
    public enum ErrorType {
        Load, Show, Custom
    }

    private final ErrorType type;
    private final String error;
    private final String message;
    private final long timeMillis;
    private final List<Pair<String, String>> extra;

    public AdError(ErrorType type, String error, String message, long timeMillis, List<Pair<String, String>> extra) {
        this.type = type;
        this.error = error;
        this.message = message;
        this.timeMillis = timeMillis;
        // The list is copied, so later changes to the caller's list do not reach this error; null
        // becomes an empty list, so getExtra never returns null.
        this.extra = extra == null ? new ArrayList<Pair<String, String>>() : new ArrayList<>(extra);
    }

    public ErrorType getType() {
        return type;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public List<Pair<String, String>> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "AdError{" + type + ", " + error + ", " + message + ", " + timeMillis + ", " + extra + "}";
    }
}
