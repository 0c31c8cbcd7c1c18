/*
 * Gson-mapped response carrying one avatar path from the JSON key path; its toString labels it
 * AvatarResponse rather than with the class name.
 */
package com.example.framework_login.me.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AvatarRsp implements Serializable {

    @SerializedName("path")
    public String path;

    @Override
    public String toString() {
        return "AvatarResponse{" +
                "path=" + path +
                '}';
    }
}
