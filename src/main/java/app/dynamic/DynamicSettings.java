/*
 * Preference store whose name is the dynamic-app package prefix plus "er_setting";
 * enableSupportBundle opens it with the application context and sets support_bundle_app true.
 */
package app.dynamic;

import android.content.Context;

import lib.util.PreferenceStore;
import app.common.AppContext;

public class DynamicSettings extends PreferenceStore {

    public DynamicSettings(Context context) {
        super(context, DynamicApp.packagePrefix + "er_setting");
    }

    public static void enableSupportBundle() {
        DynamicSettings settings = new DynamicSettings(AppContext.getContext());
        settings.putBoolean("support_bundle_app", true);
    }
}
