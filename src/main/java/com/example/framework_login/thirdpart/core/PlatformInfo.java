package com.example.framework_login.thirdpart.core;

/**
 * Plain data holder filled in by each platform adapter; fields a platform does not supply stay
 * null.
 */
public class PlatformInfo {
    /**
     * Such as FacebookLoginAdapter.PLATFORM_KEY
     */
    public String typeKey;
    /**
     * User id of platform user.
     */
    public String platformId;
    /**
     * access token for third part platform.
     */
    public String token;
    /**
     * url for platform user avatar icon.
     */
    public String avatar;
    /**
     * nick name of platform user.
     */
    public String nickName;
    /**
     * gender of platform user.
     */
    public String gender;
    /**
     * age group of platform user.
     */
    public String age;
    /**
     * address of platform user.
     */
    public String address;
    /**
     * phone of platform user.
     */
    public String phoneNum;
    /**
     * email of third part platform user.
     */
    public String email;

    @Override
    public String toString() {
        // The token is printed as *** whenever it is set, so adapters can log the whole object; a
        // null token still prints as null.
        return "PlatformInfo{" +
                "typeKey='" + typeKey + '\'' +
                ", platformId='" + platformId + '\'' +
                ", token='" + (token == null ? null : "***") + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickName='" + nickName + '\'' +
                ", gender='" + gender + '\'' +
                ", age='" + age + '\'' +
                ", address='" + address + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                '}';
    }
}
