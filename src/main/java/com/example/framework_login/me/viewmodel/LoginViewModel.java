/*
 * Signs the user in with a Facebook or Google identity and reports the outcome as a Boolean in
 * mLoginResult. setInfo first saves the platform id and token through AccountManager, then calls
 * the matching CommonRemoteProvider sign-in. On success the callback reports a stats event, stores
 * the returned UserInfo locally, notifies the Me page and only then posts true; on failure it
 * posts false and shows a long toast with the error code and message.
 */
package com.example.framework_login.me.viewmodel;

import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.framework_login.account.AccountHelper;
import com.example.framework_login.account.AccountManager;
import com.example.framework_login.me.MePageNotifyManager;
import com.example.framework_login.model.UserInfo;
import com.example.framework_login.net.APICallback;
import com.example.framework_login.net.APIError;
import com.example.framework_login.net.CommonRemoteProvider;
import com.example.framework_login.net.ResponseData;
import com.example.framework_login.thirdpart.core.PlatformInfo;

import app.ad.stats.PlayItStatusHelper;
import app.common.AppContext;
import framework.base.utils.misc.ui.ToastUtils;

import retrofit2.Response;

public class LoginViewModel extends ViewModel
{
    private static final String TAG = "LoginViewModel";
    /**
     * Holds true after a sign-in succeeds and false after one fails; it stays unset until the
     * first response, and setInfo with an unknown platform never changes it.
     */
    private final MutableLiveData<Boolean> mLoginResult = new MutableLiveData<>();
    public MutableLiveData<Boolean> getLoginResult()
    {
        return mLoginResult;
    }



    /**
     * platformName must be non-null since equals is called on it; matching is exact and
     * case-sensitive, so only "FB" and "GOOGLE" do anything and any other name returns with no
     * request made.
     */
    public void setInfo(String platformName, PlatformInfo platformInfo)
    {
        if (platformName.equals("FB"))
        {
            // Id and token are saved before the request, so they stay stored even if sign-in then
            // fails; the platform id is also kept as the general third-party id.
            AccountManager.setFacebookId(platformInfo.platformId);
            AccountManager.setThirdPartyId(platformInfo.platformId);
            AccountManager.setFacebookToken(platformInfo.token);
            facebookSign(platformName, platformInfo);
        } else if (platformName.equals("GOOGLE"))
        {
            AccountManager.setGoogleId(platformInfo.platformId);
            AccountManager.setThirdPartyId(platformInfo.platformId);
            AccountManager.setGoogleToken(platformInfo.token);
            googleSign(platformName, platformInfo);
        }
    }


    private void facebookSign(String platformName, PlatformInfo platformInfo)
    {

        // The platform id goes in as both of the first two arguments, followed by the token.
        CommonRemoteProvider.facebookSign(platformInfo.platformId,
                platformInfo.platformId,
                platformInfo.token,
                new APICallback<UserInfo>()
                {
                    @Override
                    public void failure(APIError error)
                    {
                        mLoginResult.setValue(false);
                        ToastUtils.show("facebookSign:" + error.getCode() + " " + error.getErrorMessage(), Toast.LENGTH_LONG);
                        Log.d(TAG, "facebookSign:" + "failure: " + error.getErrorMessage());
                    }

                    @Override
                    public void success(UserInfo response, Response<ResponseData<UserInfo>> realResponse)
                    {
                        // The stats event is reported before any local state changes, with a path
                        // naming the platform.
                        PlayItStatusHelper.Builder builder = PlayItStatusHelper.builder(AppContext.getContext());
                        builder.setEvent("result_content");
                        builder.setPveCur("/Home/Mine/Login/Facebook/Sucess");
                        builder.build().report();

                        // Local user info is stored and listeners notified before true is posted,
                        // so an observer reacting to true already sees the signed-in user.
                        AccountHelper.updateLocalUserInfo(response);
                        MePageNotifyManager.notifyLoginSuccess(response);
                        mLoginResult.setValue(true);
                        Log.d(TAG, "facebookSign:" + "success: " + response.toString());
                    }
                });
    }

    private void googleSign(String platformName, PlatformInfo platformInfo)
    {

        // Google sign-in sends only the token, and its failure path shows the toast without
        // logging.
        CommonRemoteProvider.googleSign(
                platformInfo.token,
                new APICallback<UserInfo>()
                {
                    @Override
                    public void failure(APIError error)
                    {
                        mLoginResult.setValue(false);
                        ToastUtils.show("googleSign:" + error.getCode() + " " + error.getErrorMessage(), Toast.LENGTH_LONG);
                    }

                    @Override
                    public void success(UserInfo response, Response<ResponseData<UserInfo>> realResponse)
                    {
                        PlayItStatusHelper.Builder builder = PlayItStatusHelper.builder(AppContext.getContext());
                        builder.setEvent("result_content");
                        builder.setPveCur("/Home/Mine/Login/Google/Sucess");
                        builder.build().report();

                        Log.d(TAG, "success: userinfo = " + response.toString());
                        AccountHelper.updateLocalUserInfo(response);
                        MePageNotifyManager.notifyLoginSuccess(response);
                        mLoginResult.setValue(true);
                        Log.d(TAG, "googleSign:" + "success: " + response.toString());

                    }

                }
        );
    }


}
