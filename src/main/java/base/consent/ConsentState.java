/*
 * Reads the stored ad consent flag. It is false when there is no context or the flag has never
 * been stored.
 */
package base.consent;

import app.common.AppContext;
import lib.util.PreferenceStore;

/**
 * Whether the user consented to personalized ads (kept in the "sdk_consent" preferences).
 */
public class ConsentState {
    private static final String STORE = "sdk_consent";
    private static final String KEY = "consented";

    public static boolean isConsented() {
        // A new PreferenceStore is made on each call, so the latest stored value is read every
        // time.
        return AppContext.getContext() != null
                && new PreferenceStore(AppContext.getContext(), STORE).getBoolean(KEY, false);
    }
}
