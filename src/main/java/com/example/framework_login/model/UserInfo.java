/*
 * Gson-mapped user profile held by LoginModel. Each field reads the JSON key named in its
 * SerializedName, so renaming a Java field keeps parsing intact, while changing an annotation
 * changes which key is read. The nested BindAccounts groups the linked Facebook, Google and phone
 * identities, each in a small Serializable holder. Every class here overrides toString to print
 * all of its fields, and nested objects print through their own toString.
 */
package com.example.framework_login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {

    @SerializedName("identity_id")
    public String identity_id;

    @SerializedName("user_id")
    public String user_id;

    @SerializedName("user_type")
    public String user_type;

    @SerializedName("country_tele_code")
    public String country_tele_code;

    @SerializedName("phone_code")
    public String phone_code;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("description")
    public String description;

    @SerializedName("nick_name")
    public String nick_name;

    /**
     * The Java name differs from the JSON key new_user; the annotation keeps them linked. When the
     * key is absent the field keeps its default of false.
     */
    @SerializedName("new_user")
    public boolean newUser;

    @SerializedName("thirdparty_id")
    public String thirdparty_id;

    /**
     * Stays null when the JSON has no bind_accounts key, and toString then prints null.
     */
    @SerializedName("bind_accounts")
    public BindAccounts bindAccounts;

    /**
     * String values print inside single quotes, so a null value shows as 'null'.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "identity_id='" + identity_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", user_type='" + user_type + '\'' +
                ", country_tele_code='" + country_tele_code + '\'' +
                ", phone_code='" + phone_code + '\'' +
                ", avatar='" + avatar + '\'' +
                ", description='" + description + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", newUser=" + newUser +
                ", thirdparty_id='" + thirdparty_id + '\'' +
                ", bindAccounts=" + bindAccounts +
                '}';
    }

    /**
     * Each bound account stays null when its key is absent, so check it before reading its id or
     * phone_code.
     */
    public static class BindAccounts implements Serializable {

        @SerializedName("facebook")
        public FacebookInfo FacebookInfo;

        @SerializedName("google")
        public GoogleInfo GoogleInfo;

        @SerializedName("phone")
        public PhoneInfo phoneInfo;

        @Override
        public String toString() {
            return "BindAccounts{" +
                    "FacebookInfo=" + FacebookInfo +
                    ", GoogleInfo=" + GoogleInfo +
                    ", phoneInfo=" + phoneInfo +
                    '}';
        }

        public static class FacebookInfo implements Serializable {

            @SerializedName("id")
            public String id;

            @Override
            public String toString() {
                return "FacebookInfo{" +
                        "id='" + id + '\'' +
                        '}';
            }
        }

        public static class GoogleInfo implements Serializable {

            @SerializedName("id")
            public String id;

            @Override
            public String toString() {
                return "GoogleInfo{" +
                        "id='" + id + '\'' +
                        '}';
            }
        }

        /**
         * The phone binding repeats the phone_code and country_tele_code keys that also appear at
         * the top level of UserInfo.
         */
        public static class PhoneInfo implements Serializable {

            @SerializedName("phone_code")
            public String phone_code;

            @SerializedName("country_tele_code")
            public String country_tele_code;

            @Override
            public String toString() {
                return "PhoneInfo{" +
                        "phone_code='" + phone_code + '\'' +
                        ", country_tele_code='" + country_tele_code + '\'' +
                        '}';
            }
        }
    }
}
