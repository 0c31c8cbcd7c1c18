/*
 * Base for one third-party login: startPlatformLoginProcess reports the start, then the subclass's
 * getPlatformInfo begins the platform flow, and the subclass later reports the outcome through
 * onCancel, onFailed or onLoginSuccess.
 */
package com.example.framework_login.thirdpart.core;

import android.app.Activity;
import android.content.Intent;

import java.util.Objects;

public abstract class PlatformLoginAdapter {
    public String mPlatformKey;
    public IPlatformLoginListener mLoginListener;

    public PlatformLoginAdapter(String platformKey, IPlatformLoginListener listener) {
        // Fails at construction on a null listener, so no callback below needs a null check; the
        // platform key itself may be null.
        Objects.requireNonNull(listener, "listener must not be null");
        mPlatformKey = platformKey;
        mLoginListener = listener;
    }

    private void onLoginFinished() {
        mLoginListener.onFinishLogin(mPlatformKey, System.currentTimeMillis());
    }

    /**
     * These three are final so that every outcome reaches the listener as its outcome callback
     * followed by onFinishLogin, in that order.
     */
    public final void onCancel() {
        mLoginListener.onPlatformCancel(mPlatformKey);
        onLoginFinished();
    }

    public final void onFailed(Exception e) {
        mLoginListener.onPlatformFailed(mPlatformKey, e);
        onLoginFinished();
    }

    public final void onLoginSuccess(PlatformInfo info) {
        mLoginListener.onPlatformSuccess(mPlatformKey, info);
        onLoginFinished();
    }

    public void onSignOuted() {
        mLoginListener.onSignOuted(mPlatformKey, System.currentTimeMillis());
    }

    public void startPlatformLoginProcess(Activity context) {
        mLoginListener.onStartLogin(mPlatformKey, System.currentTimeMillis());
        getPlatformInfo(context);
    }

    public abstract void getPlatformInfo(Activity context);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onSignOut();
}
