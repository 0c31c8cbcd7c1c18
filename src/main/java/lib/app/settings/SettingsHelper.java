/*
 * Reads and writes one boolean under msg_switch through a new PreferenceStore on each call. It
 * reads as false until first set, and setting it writes asynchronously.
 */
package lib.app.settings;

import lib.util.PreferenceStore;
import app.common.AppContext;

/**
 * The debug log switch of the hidden settings page, kept in the app's default settings store.
 */
public class SettingsHelper {

    private static final String MSG_SWITCH = "msg_switch";

    public static boolean isMsgSwitchOn() {
        return new PreferenceStore(AppContext.getContext()).getBoolean(MSG_SWITCH, false);
    }

    public static void setMsgSwitchOn(boolean on) {
        new PreferenceStore(AppContext.getContext()).putBoolean(MSG_SWITCH, on);
    }
}
