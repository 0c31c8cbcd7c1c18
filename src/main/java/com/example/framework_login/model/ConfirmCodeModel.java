/*
 * Holds the result of a confirm-code request: a success flag, the parsed response and the code
 * length.
 */
package com.example.framework_login.model;

public class ConfirmCodeModel {

    //true: 请求成功，false失败
    public boolean mRequestResult;
    public ConfirmCodeRsp mResponse;

    public int mConfirmCodeLength;
}
