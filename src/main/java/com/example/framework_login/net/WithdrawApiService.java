/*
 * Declares the withdrawal and wallet calls as a Retrofit interface. Every method posts its map
 * body to the same gateway path, so the body the caller builds is the only thing that picks the
 * operation. The command id and business-type constants here go with these calls. Each reply is
 * parsed into ResponseData of that call's payload type by the Gson converter that RetrofitManager
 * installs. Its RxJava3 adapter is what allows the Observable-typed methods.
 */
package com.example.framework_login.net;

import com.example.framework_login.model.data.WalletInfo;
import com.example.framework_login.model.data.WithdrawHistory;
import com.example.framework_login.model.data.WithdrawInfo;
import com.example.framework_login.model.data.WithdrawOrder;
import com.example.framework_login.model.data.WithdrawPreOrder;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * gateway/api CmdId=Purse 提现相关接口
 */
public interface WithdrawApiService {
    /**
     * Fields in an interface are implicitly public static final, so these are shared constants,
     * not per-instance state.
     */
    String CMD_ID_PURSE = "purse";
    /**
     * 10002 预提现订单
     */
    int BIZ_TYPE_PURSE_PRE_WITHDRAW = 10002;
    /**
     * 10003 确认提现
     */
    int BIZ_TYPE_PURSE_WITHDRAW = 10003;
    /**
     * 10007 更新提现账户
     */
    int BIZ_TYPE_UPDATE_ACCOUNT = 10007;
    /**
     * 10008 查询金币
     */
    int BIZ_TYPE_QUERY_COIN_COUNT_V2 = 10008;
    /**
     * 10009 获取提现信息
     */
    int BIZ_TYPE_GET_WITHDRAW_INFO = 10009;
    /**
     * 10010 V2 提现详情
     */
    int BIZ_TYPE_PURSE_WITHDRAW_DETAIL_V2 = 10010;
    /**
     * 10011 V2 提现历史
     */
    int BIZ_TYPE_PURSE_WITHDRAW_HISTORY_V2 = 10011;

    /**
     * The returned Observable is cold: the POST is sent only on subscribe, and again for each new
     * subscriber.
     */
    @POST("/gateway/api")
    Observable<ResponseData<WithdrawInfo>> getWithdrawInfo(@Body Map<String, Object> data);

    @POST("/gateway/api")
    Observable<ResponseData<WithdrawPreOrder>> preWithdraw(@Body Map<String, Object> data);

    @POST("/gateway/api")
    Observable<ResponseData<EmptyData>> withdraw(@Body Map<String, Object> data);

    /**
     * From here on the return wrapper is Call rather than Observable; callers must handle each method's
     * own type.
     */
    @POST("/gateway/api")
    Call<ResponseData<EmptyData>> updateWithdrawAccount(@Body Map<String, Object> data);

    /**
     * A Call runs once, through execute or enqueue; enqueue callbacks reach the main thread
     * through RetrofitManager's callback executor.
     */
    @POST("/gateway/api")
    Call<ResponseData<WithdrawOrder>> withdrawDetail(@Body Map<String, Object> data);

    @POST("/gateway/api")
    Call<ResponseData<WithdrawHistory>> withdrawHistory(@Body Map<String, Object> data);

    @POST("/gateway/api")
    Call<ResponseData<WalletInfo>> getWalletInfo(@Body Map<String, Object> data);

    /**
     * Same request as getWalletInfo, returned in the Observable wrapper instead of Call.
     */
    @POST("/gateway/api")
    Observable<ResponseData<WalletInfo>> getWalletInfoRx(@Body Map<String, Object> data);
}
