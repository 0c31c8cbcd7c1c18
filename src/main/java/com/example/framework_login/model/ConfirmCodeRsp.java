/*
 * Gson maps auth_code_len and interval_time from the JSON keys of the same names. The class is
 * Serializable so the response can be passed as one object, and toString prints both values.
 */
package com.example.framework_login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfirmCodeRsp implements Serializable {

    @SerializedName("auth_code_len")
    public int auth_code_len;

    @SerializedName("interval_time")
    public int interval_time;

    @Override
    public String toString() {
        return "LoginRsp{" +
                "auth_code_len=" + auth_code_len +
                ", interval_time=" + interval_time +
                '}';
    }
}
