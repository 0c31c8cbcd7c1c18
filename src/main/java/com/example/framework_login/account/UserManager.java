/*
 * Enum singleton that passes refreshToken on to the delegate stored most recently by inject.
 * Without a delegate, the call does nothing.
 */
package com.example.framework_login.account;

public enum UserManager implements IUserManager {
    INSTANCE;

    private IUserManager mDelegate;

    public void inject(IUserManager delegate) {
        mDelegate = delegate;
    }

    @Override
    public void refreshToken() {
        if (mDelegate != null) {
            mDelegate.refreshToken();
        }
    }
}
