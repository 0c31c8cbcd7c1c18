/*
 * Callbacks an adapter uses to report each stage of a platform login, and sign-out, tagged with
 * its platform key.
 */
package com.example.framework_login.thirdpart.core;

public interface IPlatformLoginListener {
    void onStartLogin(String key, long callTime);

    void onFinishLogin(String key, long callTime);

    void onPlatformSuccess(String key, PlatformInfo info);

    void onPlatformFailed(String key, Exception e);

    void onPlatformCancel(String key);

    void onSignOuted(String key, long callTime);
}
