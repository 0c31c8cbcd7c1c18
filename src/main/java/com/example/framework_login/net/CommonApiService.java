/*
 * Declares Retrofit endpoints. Nearly every method posts a Map body to the same gateway path, so
 * the methods differ only in name and in the response type Retrofit converts into, and whatever
 * selects the server-side operation has to travel inside the map. Methods returning Call suit
 * APICallback; those returning Observable need an RxJava 3 call adapter registered on the Retrofit
 * instance. getToken uses a separate token path, and sendImg uploads raw bytes with PUT to an
 * absolute URL that replaces the base URL, returning an unwrapped ResponseBody.
 */
package com.example.framework_login.net;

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
import com.example.framework_login.model.data.WalletHistory;
import com.example.framework_login.reward.floatball.FloatBallItem;
import com.example.framework_login.reward.newuser.NewUserRewardRsp;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface CommonApiService {

    /**
     * The login, googleSign and facebookSign calls differ only in Java name; each decodes into a
     * UserInfo.
     */
    @POST("/gateway/api")
    Call<ResponseData<UserInfo>> login(@Body Map<String, Object> body);

    @POST("/gateway/api")
    Call<ResponseData<UserInfo>> googleSign(@Body Map<String, Object> body);

    @POST("/gateway/api")
    Call<ResponseData<UserInfo>> facebookSign(@Body Map<String, Object> body);

    @POST("/gateway/api")
    Call<ResponseData<Integer>> accountSetUpdate(@Body Map<String, Object> body);

    @POST("/gateway/api")
    Call<ResponseData<AvatarRsp>> uploadAvatar(@Body Map<String, Object> body);

    /**
     * In the Observable form nothing is sent until something subscribes, and each new subscription
     * issues its own request.
     */
    @POST("/gateway/api")
    Observable<ResponseData<PreUploadModel>> updatePre(@Body Map<String, Object> body);

    @POST("/gateway/api")
    Observable<ResponseData<FloatBallItem>> getFloatBallTask(@Body Map<String, Object> body);


    /**
     * EmptyData as the payload type keeps the ResponseData wrapper, so success and failure are
     * still judged from the body.
     */
    @POST("/gateway/api")
    Call<ResponseData<EmptyData>> reportInvitationCode(@Body Map<String, Object> map);

    @POST("/gateway/api")
    Call<ResponseData<CoinRsp>> reportRewardTaskCompleted(@Body Map<String, Object> map);


    // rx
    @POST("/gateway/api")
    Observable<ResponseData<NewUserRewardRsp>> reportNewUserRewardTaskCompletedRx(@Body Map<String, Object> map);

    @POST("/gateway/api")
    Observable<ResponseData<AllRewardData>> getAllRewardData(@Body Map<String, Object> map);

    @POST("/gateway/api")
    Observable<ResponseData<RewardTasksRsp>> getAutoInstallTask(@Body Map<String, Object> map);

    @POST("/gateway/api")
    Observable<ResponseData<RewardBoxTaskRsp>> getRewardBox(@Body Map<String, Object> map);

    /**
     * Same payload type as reportNewUserRewardTaskCompletedRx; only the body content can tell the
     * two requests apart.
     */
    @POST("/gateway/api")
    Observable<ResponseData<NewUserRewardRsp>> getRxNewUserReward(@Body Map<String, Object> map);


    @POST("/gateway/api")
    Call<ResponseData<AutoTaskRsp>> getAutoRewardResult(@Body Map<String, Object> map);

    @POST("/gateway/api")
    Observable<ResponseData<WatchRewardVideoRsp>> finishWatchVideo(@Body Map<String, Object> map);

    @POST("/gateway/api")
    Call<ResponseData<DownloadExemptData>> getDownloadGarreRelMsg(@Body Map<String, Object> map);

    // get token
    @POST("/gateway/token")
    Observable<ResponseData<UserInfo>> getToken(@Body Map<String, Object> map);

    // Uploads the request body to the given URL.
    @PUT
    Call<ResponseBody> sendImg(@Url String url , @Body RequestBody requestBody);

    @POST("/gateway/api")
    Call<ResponseData<String>> uploadDiversionInstall(@Body Map<String, Object> map);

    @POST("/gateway/api")
    Call<ResponseData<ConfirmCodeRsp>> getConfirmCode(@Body Map<String, Object> map);

    @POST("/gateway/api")
    Call<ResponseData<WalletHistory>> coinRecord(@Body Map<String, Object> map);
}
