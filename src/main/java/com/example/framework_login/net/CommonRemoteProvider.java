/*
 * Builds the gateway request for each account, task, reward, wallet and upload call, then sends it
 * through a Retrofit service obtained from APIHelper. Most methods fill a data map, serialize it
 * with Gson into a JSON string, and wrap it in an envelope map. The envelope's cmd_id and biz_type
 * select the operation. Callback methods enqueue the call and return at once. Observable methods
 * return a stream that does nothing until the caller subscribes. getToken and forceGetToken share
 * account state through AccountManager and AccountHelper.updateLocalUserInfo.
 */
package com.example.framework_login.net;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.example.framework_login.account.AccountConstants;
import com.example.framework_login.account.AccountHelper;
import com.example.framework_login.account.AccountManager;
import com.example.framework_login.me.autotask.AutoTaskRsp;
import com.example.framework_login.me.autotask.DownloadExemptData;
import com.example.framework_login.me.autotask.RewardBoxTaskRsp;
import com.example.framework_login.me.autotask.RewardTasksRsp;
import com.example.framework_login.me.autotask.WatchRewardVideoRsp;
import com.example.framework_login.me.coin.CoinRsp;
import com.example.framework_login.me.reward.AllRewardData;
import com.example.framework_login.me.user.AvatarRsp;
import com.example.framework_login.model.ConfirmCodeRsp;
import com.example.framework_login.model.UserInfo;
import com.example.framework_login.model.data.PreUploadModel;
import com.example.framework_login.model.data.WalletInfo;
import com.example.framework_login.reward.floatball.FloatBallItem;
import com.example.framework_login.reward.newuser.NewUserRewardRsp;
import com.example.framework_login.utils.DataUtils;
import com.example.framework_login.utils.ImageUtils;
import com.example.framework_login.utils.JsonUtils;
import com.example.framework_login.utils.LogUtil;
import com.talnero.core.utils.Utils;
import com.talnero.core.utils.device.DeviceHelper;

import app.common.core.AdLogger;
import app.common.AppContext;
import com.example.framework_login.utils.AppDist;
import sdk.base.core.file.MimeTypeHelper;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Callback;

import top.zibin.luban.Luban;

/**
 * Holds no instance state: every method is static and builds fresh maps on each call, so
 * concurrent calls never share request data.
 */
public class CommonRemoteProvider {

    private static final String TAG = "CommonRemoteProvider";

    /**
     * Logs in with the phone number and the code obtained through getConfirmCode. The three keys
     * are added on top of the base params and would replace any base key with the same name. Only
     * key sets are logged, so the phone number and code values do not reach the debug output.
     */
    public static void login(String countryCode, String phone, String authenticationCode,
                             @NonNull APICallback<UserInfo> callback) {
        Map<String, Object> dataMap = AccountHelper.getBaseParams();
        dataMap.put("country_tele_code", countryCode);
        dataMap.put("phone_code", phone);
        dataMap.put("authorization_code", authenticationCode);
        AdLogger.debug(TAG,"getSignVerifyCode:dataMap: " +dataMap.keySet());

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("cmd_id", "user");
        requestMap.put("biz_type", AccountConstants.BIZ_TYPE_LOGIN);
        // data travels as a JSON string nested inside the envelope, not as a nested object; the
        // signing interceptor in OkHttpManager reads it back as a String.
        requestMap.put("data", JsonUtils.getGson().toJson(dataMap));
        AdLogger.debug(TAG,"getSignVerifyCode:requestMap: " +requestMap.keySet());
        APIHelper.getService(CommonApiService.class)
                .login(requestMap)
                .enqueue(callback);
    }

    /**
     * Sends only the fields that are non-empty. For example, nickName "abc" with a null avatarUrl
     * sends the base params plus nick_name only, so the avatar is not touched. If both are empty,
     * only the base params go out.
     */
    public static void updateUserInfo(String nickName, String avatarUrl,@NonNull APICallback<Integer> callback) {
        Map<String, Object> dataMap = AccountHelper.getBaseParams();
        if (!TextUtils.isEmpty(nickName)) {
            dataMap.put("nick_name", nickName);
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            dataMap.put("avatar", avatarUrl);
        }
        AdLogger.debug(TAG,"accountSetUpdate:dataMap: " +dataMap.keySet());

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("cmd_id", "user");
        requestMap.put("biz_type", AccountConstants.BIZ_TYPE_USER_SET_UPDATE);
        requestMap.put("data", JsonUtils.getGson().toJson(dataMap));
        AdLogger.debug(TAG,"accountSetUpdate:requestMap: " +requestMap.keySet());

        APIHelper.getService(CommonApiService.class)
                .accountSetUpdate(requestMap)
                .enqueue(callback);
    }

    /**
     * Asks for a confirmation code for this phone, using the same country_tele_code and phone_code
     * keys that login later sends together with authorization_code.
     */
    public static void getConfirmCode(String countryCode, String phone,
                                      @NonNull APICallback<ConfirmCodeRsp> callback) {
        Map<String, Object> dataMap = AccountHelper.getBaseParams();
        dataMap.put("country_tele_code", countryCode);
        dataMap.put("phone_code", phone);
        AdLogger.debug(TAG,"getSignVerifyCode:dataMap: " +dataMap.keySet());

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("cmd_id", "user");
        requestMap.put("biz_type", AccountConstants.BIZ_TYPE_GET_CONFIRM_CODE);
        requestMap.put("data", JsonUtils.getGson().toJson(dataMap));
        AdLogger.debug(TAG,"getSignVerifyCode:requestMap: " +requestMap.keySet());
        APIHelper.getService(CommonApiService.class)
                .getConfirmCode(requestMap)
                .enqueue(callback);
    }

    /**
     * Unlike the login calls, this data map starts empty rather than from the base params, and it
     * carries the device id from DeviceHelper.
     */
    public static void reportRewardTaskCompleted(int taskId,int  progress, boolean isCompleted,APICallback<CoinRsp> callback) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("device_id", DeviceHelper.getDeviceId(AppContext.getContext()));
        dataMap.put("task_id", taskId);
        dataMap.put("progress", progress);
        // isCompleted becomes complete_type 1 or 0, so partial progress can be reported for a task
        // that is not finished yet.
        dataMap.put("complete_type", isCompleted ? 1 : 0);
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("cmd_id", "user_task");
        requestMap.put("biz_type", AccountConstants.BIZ_TYPE_REWARD_TASK_COMPLETED);
        requestMap.put("data", JsonUtils.getGson().toJson(dataMap));

        // toString() prints the whole envelope, including the data JSON with its values, unlike
        // the keySet logs in the account calls.
        AdLogger.debug(TAG,"accountSetUpdate:requestMap: " +requestMap.toString());

        APIHelper.getService(CommonApiService.class)
                .reportRewardTaskCompleted(requestMap)
                .enqueue(callback);
    }

    /**
     * Reports the typed invitation code as input_content for the given task; EmptyData as the
     * callback type means the reply payload carries nothing that is read.
     */
    public static void reportInvitationCode(int taskId,String invitationCode,APICallback<EmptyData> callback) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("device_id", DeviceHelper.getDeviceId(AppContext.getContext()));
        dataMap.put("task_id", taskId);
        dataMap.put("input_content", invitationCode);

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("cmd_id", "user_task");
        requestMap.put("biz_type", AccountConstants.BIZ_TYPE_REPORT_INVITATION_CODE);
        requestMap.put("data", JsonUtils.getGson().toJson(dataMap));

        AdLogger.debug(TAG,"accountSetUpdate:requestMap: " +requestMap.toString());

        APIHelper.getService(CommonApiService.class)
                .reportInvitationCode(requestMap)
                .enqueue(callback);
    }

    /**
     * Always asks the server for a token and ignores any stored one. The reply is saved locally
     * before anything is emitted, so AccountManager already holds the new identity when
     * subscribers see it. For a user flagged newUser, the new-user task report runs first and its
     * result is discarded. If that report fails, the stream errors and no token is emitted,
     * although the user info was already saved.
     */
    public static Observable<String> forceGetToken() {
        return APIHelper.getService(CommonApiService.class)
                .getToken(getTokenRequestData())
                .flatMap(rspData -> {
                    AccountHelper.updateLocalUserInfo(rspData.data);
                    if (rspData.data.newUser) {
                        return reportNewUserTaskCompleted().flatMap(i -> Observable.just(rspData.data.identity_id));
                    } else {
                        return Observable.just(rspData.data.identity_id);
                    }
                });
    }


    /**
     * Returns the stored token at once, with no network call, whenever it is non-empty; a stale
     * but non-empty token is returned as is. Only a null or empty token falls back to
     * forceGetToken.
     */
    public static Observable<String> getToken() {
        if (!TextUtils.isEmpty(AccountManager.getToken())) {
            return Observable.just(AccountManager.getToken());
        }
        return forceGetToken();
    }

    /**
     * Returns the token envelope instead of sending it; forceGetToken hands it to the service's
     * getToken. Any of the AccountManager values may be null for a user who did not sign in that
     * way.
     */
    public static Map<String, Object> getTokenRequestData() {
        Map<String, Object> dataMap = AccountHelper.getBaseParams();
        String userType = AccountManager.getUserType();
        String thirdpartyId = AccountManager.getThirdPartyId();
        String phone = AccountManager.getCountryTeleCode();
        String verifyCode = AccountManager.getPhoneNum();

        dataMap.put("user_type", userType);
        dataMap.put("thirdparty_id", thirdpartyId);
        // The values come from the getters, not from the local variable names: country_tele_code
        // gets getCountryTeleCode() and phone_code gets getPhoneNum().
        dataMap.put("country_tele_code", phone);
        dataMap.put("phone_code", verifyCode);
        dataMap.put("google_id", AccountManager.getGoogleId());

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("cmd_id", "user");
        requestMap.put("biz_type", AccountConstants.BIZ_TYPE_GET_TOKEN);
        requestMap.put("data", JsonUtils.getGson().toJson(dataMap));
        AdLogger.debug(TAG,"c:requestMap: " +requestMap.keySet());
        return requestMap;
    }

    /**
     * Sends only cmd_id and biz_type with no data key. In the OkHttpManager signing step, such a
     * body yields a null data value, which is hashed as the text null.
     */
    public static Observable<ResponseData<NewUserRewardRsp>> getNewUserReward() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("cmd_id", "user_task");
        requestMap.put("biz_type", AccountConstants.BIZ_TYPE_QUERY_NEW_USER_REWARD);
        AdLogger.debug(TAG,"accountSetUpdate:requestMap: " +requestMap.toString());
        return APIHelper.getService(CommonApiService.class).getRxNewUserReward(requestMap);
    }

    /**
     * Reports the new-user task with only the device id. forceGetToken chains this call for new
     * users and ignores the NewUserRewardRsp it returns.
     */
    public static Observable<ResponseData<NewUserRewardRsp>> reportNewUserTaskCompleted() {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("device_id", DeviceHelper.getDeviceId(AppContext.getContext()));
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("cmd_id", "user_task");
        requestMap.put("biz_type", AccountConstants.BIZ_TYPE_NEW_USER_TASK_COMPLETED);
        requestMap.put("data", JsonUtils.getGson().toJson(dataMap));
        AdLogger.debug(TAG,"accountSetUpdate:requestMap: " +requestMap.toString());
        return APIHelper.getService(CommonApiService.class).reportNewUserRewardTaskCompletedRx(requestMap);
    }

    /**
     * Uses the purse command and the literal biz_type 10008 instead of an AccountConstants value,
     * and goes through WithdrawApiService rather than CommonApiService.
     */
    public static Observable<ResponseData<WalletInfo>> getWalletInfoV2() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("cmd_id", "purse");
        requestMap.put("biz_type", 10008);
        AdLogger.debug(TAG,"getAccountData:requestMap: " +requestMap.toString());
        return APIHelper.getService(WithdrawApiService.class).getWalletInfoRx(requestMap);
    }

    /**
     * The request body is identical on every call, so only the per-request headers and the
     * server-side state vary between calls.
     */
    public static Observable<ResponseData<RewardTasksRsp>> getAutoInstallTask() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("cmd_id", "user_task");
        requestMap.put("biz_type", AccountConstants.BIZ_TYPE_AUTO_TASK);
        return APIHelper.getService(CommonApiService.class).getAutoInstallTask(requestMap);
    }

    public static Observable<ResponseData<FloatBallItem>> getFloatBallRequest() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("cmd_id", "user_task");
        requestMap.put("biz_type", AccountConstants.BIZ_TYPE_FLOAT_BALL_TASK);
        AdLogger.debug(TAG,"accountSetUpdate:requestMap: " +requestMap.toString());
        return APIHelper.getService(CommonApiService.class).getFloatBallTask(requestMap);
    }

    /**
     * Shares BIZ_TYPE_FLOAT_BALL_TASK with getFloatBallRequest. The two requests differ only in
     * this data {"type":1}, and their replies are parsed as different types.
     */
    public static Observable<ResponseData<RewardBoxTaskRsp>> getRewardBox() {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("type", 1);
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("cmd_id", "user_task");
        requestMap.put("biz_type", AccountConstants.BIZ_TYPE_FLOAT_BALL_TASK);
        requestMap.put("data", JsonUtils.getGson().toJson(dataMap));
        AdLogger.debug(TAG,"accountSetUpdate:requestMap: " +requestMap.toString());
        return APIHelper.getService(CommonApiService.class).getRewardBox(requestMap);
    }

    /**
     * Takes the device id as a parameter rather than reading DeviceHelper, as
     * reportRewardTaskCompleted does, so the id sent is whatever the caller supplies.
     */
    public static Observable<ResponseData<WatchRewardVideoRsp>> finishWatchVideo(int taskId,int progress, String deviceId) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("task_id", taskId);
        dataMap.put("device_id", deviceId);
        dataMap.put("progress", progress);
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("cmd_id", "user_task");
        requestMap.put("biz_type", AccountConstants.BIZ_TYPE_FLOAT_BALL_TASK_FINISH);
        requestMap.put("data", JsonUtils.getGson().toJson(dataMap));
        AdLogger.debug(TAG,"accountSetUpdate:requestMap: " +requestMap.toString());
        return APIHelper.getService(CommonApiService.class).finishWatchVideo(requestMap);
    }

    /**
     * Sends the base params alone as data, with nothing added.
     */
    public static Observable<ResponseData<AllRewardData>> getRewardDataV3() {
        Map<String, Object> dataMap = AccountHelper.getBaseParams();
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("cmd_id", "user_task");
        requestMap.put("biz_type", AccountConstants.BIZ_TYPE_QUERY_REWARD_LIST_V3);
        requestMap.put("data", JsonUtils.getGson().toJson(dataMap));
        AdLogger.debug(TAG,"getAccountData:requestMap: " +requestMap.keySet());
        return APIHelper.getService(CommonApiService.class).getAllRewardData(requestMap);
    }


    /**
     * Exchanges a Google access token for a UserInfo. Only key names are logged, so the token
     * value stays out of debug output.
     */
    public static void googleSign(String accessToken,@NonNull APICallback<UserInfo> callback) {
        Map<String, Object> dataMap = AccountHelper.getBaseParams();
        dataMap.put("access_token", accessToken);
        AdLogger.debug(TAG,"googleSign:dataMap: " +dataMap.keySet());

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("cmd_id", "user");
        requestMap.put("biz_type", AccountConstants.BIZ_TYPE_GOOGLE_SING_IN);
        requestMap.put("data", JsonUtils.getGson().toJson(dataMap));
        AdLogger.debug(TAG,"googleSign:requestMap: " +requestMap.keySet());
        APIHelper.getService(CommonApiService.class)
                .googleSign(requestMap)
                .enqueue(callback);
    }

    /**
     * Sends the third-party id, Facebook id and access token together in one data map over the
     * base params; as with googleSign, only key names are logged.
     */
    public static void facebookSign(String thirdParty_id,String facebookId , String accessToken, @NonNull APICallback<UserInfo> callback) {
        Map<String, Object> dataMap = AccountHelper.getBaseParams();
        dataMap.put("thirdparty_id", thirdParty_id);
        dataMap.put("facebook_id", facebookId);
        dataMap.put("access_token", accessToken);
        AdLogger.debug(TAG,"facebookSign:dataMap: " +dataMap.keySet());

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("cmd_id", "user");
        requestMap.put("biz_type", AccountConstants.BIZ_TYPE_FACEBOOK_SING_IN);
        requestMap.put("data", JsonUtils.getGson().toJson(dataMap));
        AdLogger.debug(TAG,"facebookSign:requestMap: " +requestMap.keySet());
        APIHelper.getService(CommonApiService.class)
                .facebookSign(requestMap)
                .enqueue(callback);
    }

    /**
     * Compresses the image at path with Luban, then embeds it as a data URI inside the JSON body
     * instead of uploading a file. Compression and Base64 encoding run on the calling thread
     * before the call is enqueued, so the caller waits for both.
     */
    public static void uploadAvatar(String path,@NonNull APICallback<AvatarRsp> callback) {
        // A LinkedHashMap keeps insertion order when serialized. Unlike most account calls, it
        // does not start from the base params.
        LinkedHashMap<String, Object> dataMap = new LinkedHashMap<>();
        dataMap.put("biz", "rst-mercedes");
        dataMap.put("identity_id", AccountManager.getToken());
        dataMap.put("app_id", AppDist.getAppId(AppContext.getContext()));

        dataMap.put("trace_id", Utils.generateTraceId());

        // size() only logs the file length, before and after compression; it has no effect on the
        // request.
        size(path);


        try {
            File file = Luban.with(AppContext.getContext()).get(path);
            String compressPath = file.getAbsolutePath();
            size(compressPath);
            String imgType = MimeTypeHelper.getMimeType(compressPath);
            // If getMimeType returns image/jpeg, image_base64 becomes "data:image/jpeg;base64,"
            // followed by the encoded bytes.
            String imgHead = "data:" + imgType + ";base64,";
            String imageBase64 = imgHead + ImageUtils.imgToBase64(compressPath);
            dataMap.put("image_base64", imageBase64);

            LogUtil.showLargeLog(TAG, "image_base642: " + JsonUtils.getGson().toJson(imageBase64), 3999);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("cmd_id", "user");
        requestMap.put("biz_type", AccountConstants.BIZ_TYPE_USER_AVATAR_UPDATE);
        requestMap.put("data", JsonUtils.getGson().toJson(dataMap));

        AdLogger.debug(TAG,"getToken:requestMap: " +requestMap.keySet());


        APIHelper.getService(CommonApiService.class)
                .uploadAvatar(requestMap)
                .enqueue(callback);
    }
    
    /**
     * Logs the byte length and a formatted size for path. A missing file or a directory is
     * reported in the log instead of being measured.
     */
    private static void size(String path){
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            long length = file.length();
            String dataSize = DataUtils.formatFileSize(AppContext.getContext(), length);
            Log.d(TAG,"path: "+path+"  length:"+length);
            Log.d(TAG,"dataSize: "+dataSize);
        } else {
            Log.d(TAG,"file doesn't exist or is not a file");
        }
    }

    /**
     * Uses the content command rather than user or user_task, and the reply payload is read as a
     * plain String.
     */
    public static void uploadDiversionInstall(int contentId,@NonNull APICallback<String> callback){
        LinkedHashMap<String, Object> dataMap = new LinkedHashMap<>();
        dataMap.put("content_id", contentId);

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("cmd_id", "content");
        requestMap.put("biz_type", AccountConstants.BIZ_TYPE_DIVERSION_INSTALL_TASK_FINISH);
        requestMap.put("data", JsonUtils.getGson().toJson(dataMap));

        AdLogger.debug(TAG,"getToken:requestMap: " +requestMap.toString());

        APIHelper.getService(CommonApiService.class)
                .uploadDiversionInstall(requestMap)
                .enqueue(callback);
    }

    /**
     * The only call here without the cmd_id envelope: it passes path and the raw file bytes, typed
     * application/octet-stream, to sendImg and returns the raw ResponseBody through a plain
     * Retrofit Callback.
     */
    public static void uploadImgFile(String path, File file, Callback<ResponseBody> callback) {
        RequestBody requestBody = RequestBody.create(MediaType.get("application/octet-stream"), file);
        APIHelper.getService(CommonApiService.class)
                .sendImg(path,requestBody)
                .enqueue(callback);
    }

    /**
     * Sends a body with no data key, like the other query calls.
     */
    public static void getAutoRewardResult(APICallback<AutoTaskRsp> callback) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("cmd_id", "user_task");
        requestMap.put("biz_type", AccountConstants.BIZ_TYPE_AUTO_TASK_YESTERDAY_COMPLETED);
        AdLogger.debug(TAG,"accountSetUpdate:requestMap: " +requestMap.toString());
        APIHelper.getService(CommonApiService.class)
                .getAutoRewardResult(requestMap)
                .enqueue(callback);

    }

    /**
     * The path argument is sent as ads_phy_pos_id, not treated as a file path.
     */
    public static void getDownloadGarreRelMsg(String path,APICallback<DownloadExemptData> callback){
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("ads_phy_pos_id", path);
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("cmd_id", "user_task");
        requestMap.put("biz_type", AccountConstants.BIZ_TYPE_DOWNLOAD_EXEMPT_AD);
        requestMap.put("data", JsonUtils.getGson().toJson(dataMap));
        AdLogger.debug(TAG,"accountSetUpdate:requestMap: " +requestMap.toString());
        APIHelper.getService(CommonApiService.class)
                .getDownloadGarreRelMsg(requestMap)
                .enqueue(callback);
    }

    /**
     * Sends path as file_name under the pre-upload biz type and returns the PreUploadModel reply
     * unprocessed.
     */
    public static Observable<ResponseData<PreUploadModel>> updatePre(String path) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("file_name", path);
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("cmd_id", "user_task");
        requestMap.put("biz_type", AccountConstants.BIZ_TYPE_PRE_UPLOAD);
        requestMap.put("data", JsonUtils.getGson().toJson(dataMap));
        AdLogger.debug(TAG,"accountSetUpdate:requestMap: " +requestMap.toString());
        return APIHelper.getService(CommonApiService.class).updatePre(requestMap);
    }
}
