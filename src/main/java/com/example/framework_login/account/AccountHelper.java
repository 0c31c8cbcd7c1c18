/*
 * Builds the common parameters for gateway requests and copies a server UserInfo into the saved
 * account state. getBaseParams puts the plain fields first: the saved token, a trace id, the app
 * id, the OS and the version. It then asks getPrivateParams for device and locale fields, and
 * checkParamsNew turns them into JSON and then one encrypted "s" value. updateLocalUserInfo writes
 * only non-empty fields through AccountManager, so the token it saves is the identity_id that the
 * next getBaseParams sends. All members are static and keep no state of their own.
 */
package com.example.framework_login.account;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.example.framework_login.model.UserInfo;
import com.example.framework_login.utils.AppDist;
import com.talnero.core.utils.Utils;

import foundation.util.lib.crypto.StringEncryptor;
import app.common.core.AdLogger;
import lannerex.id.LannerexIdHelper;
import app.common.AppContext;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountHelper {

    private static final int MAX_COUNT = 3;
    private static final         String TAG = "AccountHelper";
    private static int RE_REQUEST_COUNT = 0;



    // Serializes the private params to JSON and encrypts them into the "s" value
    private static String checkParamsNew(Map<String, Object> params){
        String sign;
        // A null or empty map gives an empty sign, and no encryption is attempted.
        if(params == null || params.isEmpty()){
            sign = "";
        }else {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, Object> entry : params.entrySet()){
                try {
                    // If one entry fails to go in, its stack trace is printed and the loop carries
                    // on with the remaining entries.
                    jsonObject.put(entry.getKey(), entry.getValue());
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            // If no entry made it into the JSON, the result is an empty sign rather than an
            // encrypted "{}".
            if (jsonObject.length() > 0){
                try {
                    String jsonStr = jsonObject.toString();
                    sign = StringEncryptor.encrypt(jsonStr);
                }catch (Exception e){
                    e.printStackTrace();
                    sign = "";
                }
            }else {
                sign = "";
            }
        }
        return sign;
    }



    /**
     * The declared type is HashMap, but the object is a LinkedHashMap, so the logged keySet keeps
     * the order of insertion: identity_id, trace_id, app_id, os_type, app_version, s, scenes,
     * style, release_channel.
     */
    public static HashMap<String, Object> getBaseParams(){
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put(AccountConstants.IDENTITY_ID, AccountManager.getToken());
        params.put(AccountConstants.TRACE_ID, Utils.generateTraceId());
        params.put(AccountConstants.APP_ID, AppDist.getAppId(AppContext.getContext()));
        params.put(AccountConstants.OS_TYPE, "android");
        params.put(AccountConstants.APP_VERSION, Utils.getVersionName(AppContext.getContext(), AppContext.getContext().getPackageName()));
        // Only the private key names are logged; their values leave this method only as the
        // encrypted "s".
        Map<String, Object> privateParams = getPrivateParams();
        AdLogger.log(TAG, "getPrivateParams: " +  privateParams.keySet().toString());
        String s = checkParamsNew(privateParams);
        params.put(AccountConstants.SIGN, s);
        // scenes, style and release_channel are always the integer 2.
        params.put(AccountConstants.SCENES, 2);
        params.put(AccountConstants.STYLE, 2);
        params.put(AccountConstants.RELEASE_CHANNEL, 2);
        AdLogger.log(TAG, "getBaseParams: " +  params.keySet().toString());
        return params;
    }





    /**
     * A null info is ignored. A field is written only when it is non-empty, so a response that
     * lacks, say, avatar keeps the stored avatar, and no field is ever cleared here.
     */
    public static void updateLocalUserInfo(UserInfo info){
        if (info == null){
            return;
        }
        Log.d("reward_vml", "updateLocalUserInfo: userinfo = " + info);
        if (!TextUtils.isEmpty(info.identity_id)) {
            AccountManager.setToken(info.identity_id);
        }
        if (!TextUtils.isEmpty(info.user_id)) {
            AccountManager.setUserId(info.user_id);
        }

        if (!TextUtils.isEmpty(info.user_type)) {
            AccountManager.setUserType(info.user_type);
        }

        // The dialing code and phone number can be written twice: first from the top-level fields,
        // then from bindAccounts.phoneInfo. Because phoneInfo is handled later, its values win;
        // for example, top-level phone_code "A" and phoneInfo phone_code "B" leave "B" stored.
        if (!TextUtils.isEmpty(info.country_tele_code)) {
            AccountManager.setCountryTeleCode(info.country_tele_code);
        }

        if (!TextUtils.isEmpty(info.phone_code)) {
            AccountManager.setPhoneNum(info.phone_code);
        }

        if (!TextUtils.isEmpty(info.nick_name)) {
            AccountManager.setNickname(info.nick_name);
        }

        if (!TextUtils.isEmpty(info.avatar)) {
            AccountManager.setAvatar(info.avatar);
        }

        if (!TextUtils.isEmpty(info.thirdparty_id)) {
            AccountManager.setThirdPartyId(info.thirdparty_id);
        }

        // Each level of bindAccounts is null-checked, so a missing Facebook, Google or phone block
        // simply skips that part.
        UserInfo.BindAccounts   bindAccounts = info.bindAccounts;
        if (bindAccounts != null){
            if (bindAccounts.FacebookInfo != null){
                if (!TextUtils.isEmpty(bindAccounts.FacebookInfo.id)){
                    AccountManager.setFacebookId(bindAccounts.FacebookInfo.id);
                }
            }

            if (bindAccounts.GoogleInfo != null){
                if (!TextUtils.isEmpty(bindAccounts.GoogleInfo.id)){
                    AccountManager.setGoogleId(bindAccounts.GoogleInfo.id);
                }
            }

            if (bindAccounts.phoneInfo != null){
                if (!TextUtils.isEmpty(bindAccounts.phoneInfo.country_tele_code)){
                    AccountManager.setCountryTeleCode(bindAccounts.phoneInfo.country_tele_code);
                }

                if (!TextUtils.isEmpty(bindAccounts.phoneInfo.phone_code)){
                    AccountManager.setPhoneNum(bindAccounts.phoneInfo.phone_code);
                }
            }
        }

        if (!TextUtils.isEmpty(String.valueOf(info.newUser))) {
            AccountManager.setNewUser(info.newUser );
        }

    }


    /**
     * lang and lang_type both carry the default locale's language. select_lang, extra_abtest,
     * af_source, promotion_channel and gaid are always empty strings.
     */
    private static Map<String, Object> getPrivateParams(){
        Map<String, Object> privateParams = new LinkedHashMap<>();
        privateParams.put(AccountConstants.LANNEREX_ID, LannerexIdHelper.getLannerexId());
        // os_version is the integer API level, for example 33 on Android 13, not the release name.
        privateParams.put(AccountConstants.OS_VERSION, Build.VERSION.SDK_INT);
        privateParams.put(AccountConstants.SCREEN_WIDTH, Utils.getScreenWidth(AppContext.getContext()));
        privateParams.put(AccountConstants.SCREEN_HEIGHT, Utils.getScreenHeight(AppContext.getContext()));
        privateParams.put(AccountConstants.LANG, Locale.getDefault().getLanguage());
        privateParams.put(AccountConstants.LANG_TYPE, Locale.getDefault().getLanguage());

        privateParams.put(AccountConstants.SELECT_LANG, "");


        // The country comes from the default locale and can be empty when that locale names no
        // country.
        privateParams.put(AccountConstants.COUNTRY, Locale.getDefault().getCountry());
        privateParams.put(AccountConstants.EXTRA_ABTEST, "");
        privateParams.put(AccountConstants.AF_SOURCE, "");
        privateParams.put(AccountConstants.DEVICE_MODEL, Build.MODEL);
        privateParams.put(AccountConstants.MANUFACTURER, Build.MANUFACTURER);

        privateParams.put(AccountConstants.PROMOTION_CHANNEL, "");
        privateParams.put(AccountConstants.gaid, "");
        // sim_phone is the stored phone code, and it is empty until updateLocalUserInfo or
        // setPhoneNum has stored one.
        privateParams.put(AccountConstants.SIM_PHONE, AccountManager.getPhoneNum());

        return privateParams;
    }

}
