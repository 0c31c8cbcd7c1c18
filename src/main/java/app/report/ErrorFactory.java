/*
 * Builds an AdError of type Custom from an error code, message, timestamp and extra string pairs,
 * holding the class lock.
 */
package app.report;

import android.util.Pair;

import java.util.List;

import san.ads.AdError;

public class ErrorFactory {
    public static AdError createAdError(String error, String msg, long timeMillis, List<Pair<String,String>> extra) {
        synchronized (ErrorFactory.class) {

            return new AdError(AdError.ErrorType.Custom, error, msg, timeMillis, extra);
        }
    }
}
