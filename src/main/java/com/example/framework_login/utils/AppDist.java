/*
 * A single stateless lookup: the id is read from the given context on each call, so it is the
 * package name of the running build.
 */
package com.example.framework_login.utils;

import android.content.Context;

/**
 * Identity of this app build towards the app server.
 */
public class AppDist {

    /**
     * The app id sent as "app_id" in the request parameters and headers: the application's package
     * name. "" without a context.
     */
    public static String getAppId(Context context) {
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }
}
