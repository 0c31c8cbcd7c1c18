/*
 * Backs the page where the user enters the confirmation code sent to a phone number. initData
 * reads country code, phone number and expected code length from the page's Bundle into LiveData;
 * getVerifyCode asks for a new code for that number and login sends the entered code. Both network
 * methods read mCodeAndNum, so initData must first run with non-null extras, or getValue() returns
 * null and the .first access throws. A successful login stores and announces the user before
 * posting a LoginModel.
 */
package com.example.framework_login.me.viewmodel;

import android.os.Bundle;
import android.util.Pair;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.framework_login.account.AccountHelper;
import com.example.framework_login.me.MePageNotifyManager;
import com.example.framework_login.model.ConfirmCodeModel;
import com.example.framework_login.model.ConfirmCodeRsp;
import com.example.framework_login.model.LoginModel;
import com.example.framework_login.model.UserInfo;
import com.example.framework_login.net.APICallback;
import com.example.framework_login.net.APIError;
import com.example.framework_login.net.CommonRemoteProvider;
import com.example.framework_login.net.ResponseData;
import com.example.framework_login.utils.SmsCountDownTimer;

import app.ad.stats.PlayItStatusHelper;
import app.common.AppContext;
import framework.base.utils.misc.ui.ToastUtils;

import retrofit2.Response;

public class VerifyCodeViewModel extends ViewModel {

    private final MutableLiveData<ConfirmCodeModel> mGetConfirmCodeResult = new MutableLiveData<>();

    /**
     * Country code as first and phone number as second, either one null if the Bundle lacked its
     * key.
     */
    private final MutableLiveData<Pair<String , String>> mCodeAndNum = new MutableLiveData<>();

    private final MutableLiveData<Integer>  mVerifyCodeLength = new MutableLiveData<>();

    private final MutableLiveData<LoginModel>  mLoginResult = new MutableLiveData<>();
    public MutableLiveData<ConfirmCodeModel> getConfirmCodeResult(){
        return mGetConfirmCodeResult;
    }

    public MutableLiveData<Pair<String ,String>> getCodeAndNum(){
        return mCodeAndNum;
    }

    public MutableLiveData<Integer> getVerifyCodeLength() {
        return mVerifyCodeLength;
    }

    public MutableLiveData<LoginModel> getLoginResult() {
        return mLoginResult;
    }

    /**
     * A null Bundle leaves every LiveData unset.
     */
    public void initData(Bundle extras) {
        if(extras == null){
            return ;
        }
        String countryCode = extras.getString("country_code");
        String phoneNum = extras.getString("phone_num");

        // Bundle.getInt returns 0 for a missing key, so an absent length is posted as 0.
        int verifyCodeLength = extras.getInt("verify_code_length");
        mCodeAndNum.setValue(new Pair<>(countryCode,phoneNum));
        mVerifyCodeLength.setValue(verifyCodeLength);
    }

    public void getVerifyCode() {
        CommonRemoteProvider.getConfirmCode(mCodeAndNum.getValue().first,
                mCodeAndNum.getValue().second,
                new APICallback<ConfirmCodeRsp>() {

            @Override
            public void failure(APIError error) {
                // Failure matches the entry page: result false, length 0, no response, and no
                // countdown.
                ConfirmCodeModel model = new ConfirmCodeModel();
                model.mRequestResult = false;
                model.mConfirmCodeLength = 0;
                model.mResponse = null;
                mGetConfirmCodeResult.setValue(model);
            }

            @Override
            public void success(ConfirmCodeRsp response,
                                Response<ResponseData<ConfirmCodeRsp>> realResponse) {
                ConfirmCodeModel model = new ConfirmCodeModel();
                model.mRequestResult = true;
                model.mConfirmCodeLength = response.auth_code_len;
                model.mResponse = response;
                // The countdown starts only on success and before observers see the model, so a
                // failed request leaves it untouched.
                SmsCountDownTimer.start();
                mGetConfirmCodeResult.setValue(model);
            }
        });
    }

    public void login(String code) {

        // Sends country code, phone number and the entered code together; the code is not checked
        // locally.
        CommonRemoteProvider.login(mCodeAndNum.getValue().first, mCodeAndNum.getValue().second,
                code,
                new APICallback<UserInfo>() {

            @Override
            public void failure(APIError error) {
                // On failure, a toast shows the server's message (such as a wrong code) and a
                // model is posted with result false and a null mUserInfo.
                ToastUtils.show(error.getErrorMessage(), Toast.LENGTH_SHORT);
                LoginModel model = new LoginModel();
                model.mRequestResult = false;
                model.mUserInfo = null;
                mLoginResult.setValue(model);
            }

            @Override
            public void success(UserInfo response,
                                Response<ResponseData<UserInfo>> realResponse) {

                PlayItStatusHelper.Builder builder = PlayItStatusHelper.builder(AppContext.getContext());
                builder.setEvent("result_content");
                builder.setPveCur("/Home/Mine/Login/Phone/Sucess");
                builder.build().report();

                // The user is saved locally and both the nickname and the sign-in are announced
                // before the model is posted, so observers of mLoginResult see the updated account
                // state.
                AccountHelper.updateLocalUserInfo(response);
                MePageNotifyManager.notifyNickNameUpdate(response.nick_name);
                MePageNotifyManager.notifyLoginSuccess(response);

                LoginModel model = new LoginModel();
                model.mRequestResult = true;
                model.mUserInfo = response;
                mLoginResult.setValue(model);

            }
        });
    }
}
