package com.example.framework_login.common;

/**
 * Values shared between the login screens and the app that hosts them.
 */
public class CommonVariable {

    /**
     * Class name of the app's main page, opened by CommonActivity after a login succeeds. The
     * login screen copies it from its "package_name" extra.
     */
    public static String mainPagePackageName;
}
