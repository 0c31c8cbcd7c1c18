/*
 * Reads a named on/off value from ConfigStore through the application context. An empty name or a
 * missing value counts as off.
 */
package sdk.switches;

import android.text.TextUtils;

import app.common.AppContext;
import app.common.ConfigStore;

/**
 * On/off switches of the cloud config; an unnamed or unset switch is off.
 */
public class FeatureSwitch {

    public static boolean isEnabled(String name) {
        // An empty or null name returns early, before the store is read.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return ConfigStore.getBoolean(AppContext.getContext(), name, false);
    }
}
