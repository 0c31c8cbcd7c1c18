/*
 * Declares Retrofit calls for home frames and web ads that all post to the same /gateway/api path,
 * so only the cmd_id and biz_type in the body map tell them apart. The constants below give the
 * content command and four biz_type values; getHomeData returns an Observable, the others a Call.
 */
package com.example.framework_login.net;

import com.example.framework_login.model.Frame;
import com.example.framework_login.model.WebAd;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HomeApiService {

    String CMD_ID = "content";
    int BIZ_TYPE_HOME = 40010;
    int BIZ_TYPE_MIDDLE_AD = 40011;
    int BIZ_TYPE_BOTTOM_AD = 40012;
    int BIZ_TYPE_REPORT = 40013;

    @POST("/gateway/api")
    Call<ResponseData<ArrayList<WebAd>>> getMidPageAd(@Body Map<String,Object> dataMap);

    @POST("/gateway/api")
    Call<ResponseData<ArrayList<WebAd>>> getBottomPageAd(@Body Map<String,Object> dataMap);

    @POST("/gateway/api")
    Observable<ResponseData<ArrayList<Frame>>> getHomeData(@Body Map<String, Object> dataMap);

    @POST("/gateway/api")
    Call<ResponseData<EmptyData>> reportInstallFinish(@Body Map<String, Object> dataMap);
}
