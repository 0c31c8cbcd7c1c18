/*
 * Wraps each gateway reply as a status code, a message and a payload; only code 200 counts as
 * success, whatever data holds.
 */
package com.example.framework_login.net;

import java.io.Serializable;

/**
 * Response wrapper holding a status code, a message and the payload
 * @param <T> data type
 */
public class ResponseData <T extends Serializable> {

    public static final int CODE_SUCCESS = 200;

    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
