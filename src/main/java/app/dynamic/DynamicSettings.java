package app.dynamic;

import android.content.Context;

import base.settings.Settings;
import base.utils.lang.ContextHolder;

public class DynamicSettings extends Settings {

    public DynamicSettings(Context context) {
        // The store name is the package prefix plus "er_setting", e.g. "abcer_setting" for prefix
        // "abc".
        super(context, DynamicApp.packagePrefix + "er_setting");
    }

    public static void enableSupportBundle() {
        DynamicSettings settings = new DynamicSettings(ContextHolder.getContext());
        settings.setBoolean("support_bundle_app", true);
    }
}
