/*
 * Stores the framework's log tag in a volatile static field and writes one start-up line under
 * that tag.
 */
package framework.base.utils.misc;

import android.text.TextUtils;
import android.util.Log;

/**
 * Holds the name the app's framework logs under; ZeusApplication sets it first thing at start.
 */
public class GaiaHelper {
    private static final String DEFAULT_NAME = "Gaia";

    private static volatile String sName = DEFAULT_NAME;

    /**
     * An empty name keeps the default.
     */
    public static void init(String name) {
        // Null or empty input falls back to "Gaia", so the tag is never empty.
        sName = TextUtils.isEmpty(name) ? DEFAULT_NAME : name;
        Log.i(sName, "framework initialised");
    }
}
