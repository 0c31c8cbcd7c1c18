/*
 * Builds the status and info preference key names, each putting DynamicApp.packagePrefix between
 * "dynamic_app_" and its suffix.
 */
package app.dynamic.keys;

import app.dynamic.DynamicApp;

public class DynamicKeys {

    public static final String statusKey = "dynamic_app_" + DynamicApp.packagePrefix + "_status";
    public static final String infoKey = "dynamic_app_" + DynamicApp.packagePrefix + "_info";

    static {
        String startKey = DynamicApp.packagePrefix + "_start";
    }
}
