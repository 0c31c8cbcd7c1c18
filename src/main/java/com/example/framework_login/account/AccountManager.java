/*
 * Keeps the account state in one PreferenceStore file named "VmlAccount". The store is created
 * lazily by getSettings and shared by static getter and setter pairs, one per key. Defaults cover
 * a fresh install: user type "visitor", nickname Build.MODEL, new user true, longs 0 and other
 * strings empty. isLogin is derived from the stored user type rather than from the token.
 */
package com.example.framework_login.account;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import lib.util.PreferenceStore;
import app.common.AppContext;

public class AccountManager {

    /**
     * The field is volatile so that the double-checked locking in getSettings hands other threads
     * a fully built store.
     */
    private static volatile  PreferenceStore mInstance = null;
    private static final String ACCOUNT_SP_NAME = "VmlAccount";
    private static final String TOKEN = "token";
    /**
     * The phone number is stored under the key "phone_code".
     */
    private static final String PHONE_NUM = "phone_code";
    private static final String USER_TYPE = "user_type";
    private static final String NICKNAME = "nick_name";
    private static final String AVATAR = "avatar";
    private static final String COUNTRY_TELE_CODE = "country_tele_code";
    private static final String USER_ID = "user_id";
    private static final String NEW_USER = "new_user";
    private static final String THIRDPARTY_ID = "thirdparty_id";
    private static final String FACEBOOK_TOKEN = "facebook_token";
    private static final String FACEBOOK_ID = "facebook_id";
    private static final String GOOGLE_TOKEN = "google_token";
    private static final String GOOGLE_ID = "google_id";

    private static final String NEW_USER_TASK_REPORT = "new_user_task_report";
    private static final String BLOCK_SIZE = "upload_block_size";
    private static final String CLOUD_CAPACITY = "cloud_capacity";

    /**
     * isLogin compares against USER_TYPE_VISITOR only, so "phone" or any other non-visitor string
     * counts as logged in.
     */
    public static class UserType{
        public static final String USER_TYPE_VISITOR = "visitor";
        public static final String USER_TYPE_PHONE = "phone";
    }

    /**
     * This passes the whole account file to PreferenceStore.clear. Once the keys are gone,
     * getUserType falls back to "visitor", so isLogin reports false.
     */
    public static void clear(){
        getSettings().clear();
    }

    public static String getUserType() {
        return getSettings().getString(USER_TYPE, UserType.USER_TYPE_VISITOR);
    }

    public static void setUserType(String userType) {
        getSettings().putString(USER_TYPE, userType);
    }

    /**
     * Only whether the token is empty is logged, never the token itself.
     */
    public static String getToken() {
        String token = getSettings().getString(TOKEN, "");
        Log.d("reward_vml", "getToken: token empty = " + TextUtils.isEmpty(token));
        return token;
    }

    public static void setToken(String token) {

        getSettings().putString(TOKEN, token);
        Log.d("reward_vml", "setToken: token empty = " + TextUtils.isEmpty(token));
    }

    public static String getPhoneNum() {
        return getSettings().getString(PHONE_NUM, "");
    }

    public static void setPhoneNum(String phoneNum) {
        getSettings().putString(PHONE_NUM, phoneNum);
    }

    public static String getNickname() {
        // With no stored nickname, the device model name is returned.
        return getSettings().getString(NICKNAME, Build.MODEL);
    }

    public static void setNickname(String nickname) {
        getSettings().putString(NICKNAME, nickname);
    }

    public static String getAvatar() {
        return getSettings().getString(AVATAR, "");
    }

    public static void setAvatar(String avatar) {
        getSettings().putString(AVATAR, avatar);
    }

    /**
     * For example, a stored "phone" gives true, while a missing or "visitor" user type gives
     * false.
     */
    public static boolean isLogin() {
        return !getUserType().equals(UserType.USER_TYPE_VISITOR);
    }


    public static String getCountryTeleCode() {
        return getSettings().getString(COUNTRY_TELE_CODE, "");
    }

    public static void setCountryTeleCode(String countryTeleCode) {
        getSettings().putString(COUNTRY_TELE_CODE, countryTeleCode);
    }


    public static String getUserId() {
        return getSettings().getString(USER_ID, "");
    }

    public static void setUserId(String userid) {
        getSettings().putString(USER_ID, userid);
    }


    // The password is stored under the current user id as key
    public static void setPrivatePassword(String password){
        // The key is the user id value itself, so each user id keeps its own entry. After
        // setUserId switches to another id, an earlier password can no longer be reached through
        // these methods.
        if (TextUtils.isEmpty(getUserId())){
            return;
        }
        getSettings().putString(getUserId(), password);
    }

    public static String getPrivatePassword(){
        if (TextUtils.isEmpty(getUserId())){
            return "";
        }
        return getSettings().getString(getUserId(), "");
    }

    public static void setNewUser(boolean newUser){
        getSettings().putBoolean(NEW_USER, newUser);
    }

    public static boolean isNewUser(){
        // The default is true, so a user counts as new until setNewUser(false) has been stored.
        return getSettings().getBoolean(NEW_USER, true);
    }

    public static String getThirdPartyId(){
        return getSettings().getString(THIRDPARTY_ID, "");
    }

    public static void setThirdPartyId(String thirdpartyId){
        getSettings().putString(THIRDPARTY_ID, thirdpartyId);
    }

    public static void setFacebookToken(String facebookToken){
        getSettings().putString(FACEBOOK_TOKEN, facebookToken);
    }
    public static String getFacebookToken(){
        return getSettings().getString(FACEBOOK_TOKEN, "");
    }

    public static void setFacebookId(String facebookId){
        getSettings().putString(FACEBOOK_ID, facebookId);
    }
    public static String getFacebookId(){
        return getSettings().getString(FACEBOOK_ID, "");
    }

    public static void setGoogleToken(String googleToken){
        getSettings().putString(GOOGLE_TOKEN, googleToken);
    }

    public static String getGoogleToken(){
        return getSettings().getString(GOOGLE_TOKEN, "");
    }

    public static void setGoogleId(String googleId){
        getSettings().putString(GOOGLE_ID, googleId);
    }
    public static String getGoogleId(){
        return getSettings().getString(GOOGLE_ID, "");
    }

    public static void setReportNewUserTask(){
        getSettings().putBoolean(NEW_USER_TASK_REPORT, true);
    }

    public static boolean isReportNewUserTask(){
        // This checks whether the key exists, not its value. Once setReportNewUserTask has run, it
        // stays true until clear.
        return getSettings().contains(NEW_USER_TASK_REPORT);
    }

    /**
     * The first null check avoids taking the lock on every call. The second check, inside the
     * lock, stops two threads that both saw null from creating two stores.
     */
    private static PreferenceStore getSettings() {
        if (mInstance == null){
            synchronized (PreferenceStore.class){
                if (mInstance == null){
                    mInstance = new PreferenceStore(AppContext.getContext(), ACCOUNT_SP_NAME);
                }
            }
        }
        return mInstance;
    }

    public static long getBlockSize(){
        // Both sizes read 0 until a value has been stored.
        return getSettings().getLong(BLOCK_SIZE, 0);
    }

    public static void setBlockSize(long blockSize){
        getSettings().putLong(BLOCK_SIZE, blockSize);
    }

    public static long getCloudCapacity(){
        return getSettings().getLong(CLOUD_CAPACITY, 0);
    }

    public static void setCloudCapacity(long cableCapacity){
        getSettings().putLong(CLOUD_CAPACITY, cableCapacity);
    }
}
