/*
 * Holds the state of a phone-number entry page and requests a confirmation code for it. The page
 * writes country code and number into LiveData through the setters, or takes a default country
 * code from initDefCountryCode; getVerifyCode then sends both current values to
 * CommonRemoteProvider.getConfirmCode and turns either callback into a ConfirmCodeModel posted to
 * mGetConfirmCodeResult. A plain flag, outside LiveData, records whether input has been reported.
 */
package com.example.framework_login.me.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.framework_login.model.ConfirmCodeModel;
import com.example.framework_login.model.ConfirmCodeRsp;
import com.example.framework_login.net.APICallback;
import com.example.framework_login.net.APIError;
import com.example.framework_login.net.CommonRemoteProvider;
import com.example.framework_login.net.ResponseData;
import com.example.framework_login.utils.DefaultValueHelper;

import retrofit2.Response;

public class EnterNumViewModel extends ViewModel {
    private final MutableLiveData<ConfirmCodeModel> mGetConfirmCodeResult = new MutableLiveData<>();
    /**
     * Empty until initDefCountryCode or setCountryCode runs; getVerifyCode passes whatever it
     * holds, null included.
     */
    private final MutableLiveData<String> mCountryCode = new MutableLiveData<>();
    private final MutableLiveData<String> mPhoneNum = new MutableLiveData<>();
    private boolean hasReportInput = false;

    public MutableLiveData<ConfirmCodeModel> getConfirmCodeResult() {
        return mGetConfirmCodeResult;
    }


    public MutableLiveData<String> getCountryCode() {
        return mCountryCode;
    }

    /**
     * Always true, so this model never disables country code selection.
     */
    public boolean selectCountryCodeEnable() {
        return true;
    }

    /**
     * Returns the same LiveData as getConfirmCodeResult.
     */
    public MutableLiveData<ConfirmCodeModel> getGetConfirmCodeResult() {
        return mGetConfirmCodeResult;
    }

    public MutableLiveData<String> getPhoneNum() {
        return mPhoneNum;
    }

    public void getVerifyCode() {
        CommonRemoteProvider.getConfirmCode(mCountryCode.getValue(), mPhoneNum.getValue(), new APICallback<ConfirmCodeRsp>() {

            @Override
            public void failure(APIError error) {
                // Failure posts result false, length 0 and no response, so observers can branch on
                // mRequestResult alone.
                ConfirmCodeModel model = new ConfirmCodeModel();
                model.mRequestResult = false;
                model.mConfirmCodeLength = 0;
                model.mResponse = null;
                // setValue, not postValue, is used, which LiveData allows only on the main thread.
                mGetConfirmCodeResult.setValue(model);
                Log.d("getVerifyCode", "failure: " + error.getErrorMessage());
            }

            @Override
            public void success(ConfirmCodeRsp response, Response<ResponseData<ConfirmCodeRsp>> realResponse) {
                // Success copies the server's auth_code_len, so 6 there yields a model whose
                // mConfirmCodeLength is 6.
                ConfirmCodeModel model = new ConfirmCodeModel();
                model.mRequestResult = true;
                model.mConfirmCodeLength = response.auth_code_len;
                model.mResponse = response;
                mGetConfirmCodeResult.setValue(model);
                Log.d("getVerifyCode", "success: ");
            }
        });
    }

    /**
     * Starts false; set by setReportStats (true after the first input, false again when the page's
     * view goes away).
     */
    public boolean hasReportInput() {
        return this.hasReportInput;
    }

    public void initDefCountryCode() {
        mCountryCode.setValue(DefaultValueHelper.getCountryTelCodeDefVal());
    }

    public void setCountryCode(String countryCode) {
        mCountryCode.setValue(countryCode);
    }

    public void setPhoneNum(String phoneNum) {
        mPhoneNum.setValue(phoneNum);
    }

    public void setReportStats(boolean reported) {
        hasReportInput = reported;
    }
}
