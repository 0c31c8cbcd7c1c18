/*
 * Holds the result of a login request: a success flag plus the returned user info.
 */
package com.example.framework_login.model;

public class LoginModel {

    //true: 请求成功，false失败
    public boolean mRequestResult;
    public UserInfo mUserInfo;
}
