/*
 * Declares the one token-refresh call that UserManager forwards.
 */
package com.example.framework_login.account;

public interface IUserManager {
    void refreshToken();
}
