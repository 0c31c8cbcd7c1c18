/*
 * Holds an immutable error code and message, and exposes a shared parameter-error instance.
 */
package app.ads2;

import android.text.TextUtils;

public class AdError2 {

    public static final AdError2 paramsError;

    static {
        new AdError2(1000, "Network Error");
        new AdError2(2000, "File size < 0");
        new AdError2(3000, "url error");
        paramsError = new AdError2(4000, "params error");
        new AdError2(5000, "exception");
        new AdError2(5001, "io exception");
    }

    public final int code;
    public final String msg;

    public AdError2(int code, String msg) {
        this.code = code;
        // A null or empty message is stored as "", so msg is never null.
        this.msg = TextUtils.isEmpty(msg) ? "" : msg;
    }
}
