/*
 * Signs users in through Facebook: a login asks LoginManager for the public_profile read
 * permission, and the result Intent, forwarded to this adapter's CallbackManager, drives
 * FacebookLoginCallback. On success it stores the access token in mToken and fires an asynchronous
 * Graph "me" request, whose reply FacebookJsonParser turns into a PlatformInfo for onLoginSuccess.
 * Cancel and error go straight to the base class's outcome methods.
 */
package com.example.framework_login.thirdpart.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.example.framework_login.thirdpart.core.IPlatformLoginListener;
import com.example.framework_login.thirdpart.core.PlatformInfo;
import com.example.framework_login.thirdpart.core.PlatformLoginAdapter;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FacebookLoginAdapter extends PlatformLoginAdapter {
    public static final String PLATFORM_KEY = "FB";
    private static final String TAG = "FacebookLoginAdapter";

    /**
     * Receives the Facebook activity results; unless onActivityResult forwards to it, no callback
     * below ever fires.
     */
    public CallbackManager mManager;
    public FacebookLoginCallback mFacebookLoginCallback;
    public List<String> mPermissionList;
    /**
     * Written by onSuccess before the Graph request runs, then read by the parser when it builds
     * the PlatformInfo.
     */
    public String mToken;

    public static final String PROFILE = "public_profile";
    public static final String REQUEST_FIELDS = "id,name,picture";
    public static final String KEY_FIELDS = "fields";

    public FacebookLoginAdapter(IPlatformLoginListener listener) {
        super(PLATFORM_KEY, listener);
        // The callback is registered on LoginManager's shared instance against this adapter's own
        // CallbackManager, so results reach it only through mManager.
        mManager = CallbackManager.Factory.create();
        mFacebookLoginCallback = new FacebookLoginCallback();
        LoginManager.getInstance().registerCallback(mManager, mFacebookLoginCallback);
        mPermissionList = new ArrayList<>();
        mPermissionList.add(PROFILE);
    }

    @Override
    public void getPlatformInfo(Activity activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, mPermissionList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSignOut() {
        LoginManager.getInstance().logOut();
        super.onSignOuted();
    }

    public class FacebookLoginCallback implements FacebookCallback<LoginResult> {

        @Override
        public void onSuccess(LoginResult loginResult) {
            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                    new FacebookJsonParser());
            if (loginResult.getAccessToken() != null) {
                mToken = loginResult.getAccessToken().getToken();
            }
            Bundle parameters = new Bundle();
            // Asks the Graph API for only id, name and picture, exactly the keys
            // generatePlatformInfo reads.
            parameters.putString(FacebookLoginAdapter.KEY_FIELDS,
                    FacebookLoginAdapter.REQUEST_FIELDS);
            request.setParameters(parameters);
            // Completion comes later in FacebookJsonParser.onCompleted; this method itself reports
            // nothing to the listener.
            request.executeAsync();
        }

        @Override
        public void onCancel() {
            // Qualified with the outer class, since a plain onCancel() here would call this
            // callback's own method and recurse.
            FacebookLoginAdapter.this.onCancel();
        }

        @Override
        public void onError(FacebookException e) {
            e.printStackTrace();
            FacebookLoginAdapter.this.onFailed(e);
        }
    }
    public class FacebookJsonParser implements GraphRequest.GraphJSONObjectCallback{

        public FacebookJsonParser() {
        }

        public PlatformInfo generatePlatformInfo(JSONObject object){
            PlatformInfo platformInfo = new PlatformInfo();
            platformInfo.typeKey = mPlatformKey;
            /**
             * 这里是AccessToken,并不是 response中包含的msg.*/
            platformInfo.token = mToken;
            // optString yields an empty string rather than null when a key is absent, so
            // platformId and nickName are not null here.
            platformInfo.platformId = object.optString("id");
            platformInfo.nickName = object.optString("name");
            // The avatar URL sits at picture.data.url; if either level is missing, avatar stays
            // null.
            JSONObject picture = object.optJSONObject("picture");
            if (picture != null){
                JSONObject data = picture.optJSONObject("data");
                if (data != null){
                    platformInfo.avatar = data.optString("url");
                }
            }
            Log.d(TAG, "generatePlatformInfo: " + platformInfo);
            return platformInfo;
        }

        @Override
        public void onCompleted(JSONObject object, GraphResponse response) {
            PlatformInfo info = generatePlatformInfo(object);
            FacebookLoginAdapter.this.onLoginSuccess(info);
        }
    }
}
