/*
 * Signs users in through Google Sign-In: getPlatformInfo launches the sign-in Intent with request
 * code 101, and the matching activity result goes to handleSignInResult. That step runs on a
 * background thread, reads the account from the Task, fetches an OAuth2 access token, and reports
 * a PlatformInfo built by generatePlatformInfo through onLoginSuccess, or the exception through
 * onFailed. mAccount and mAccessToken are set there and read while the info is built.
 */
package com.example.framework_login.thirdpart.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.example.framework_login.R;
import com.example.framework_login.thirdpart.core.IPlatformLoginListener;
import com.example.framework_login.thirdpart.core.PlatformInfo;
import com.example.framework_login.thirdpart.core.PlatformLoginAdapter;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class GoogleLoginAdapter extends PlatformLoginAdapter {
    private static final String TAG = "GoogleLoginAdapter";

    public static final int GOOGLE_SIGN_IN = 101;
    public static final String PLATFORM_KEY = "GOOGLE";

    public GoogleSignInClient mGoogleSignInClient;
    public GoogleSignInAccount mAccount;
    public Context mContext;
    public String mAccessToken;

    public GoogleLoginAdapter(Context context, IPlatformLoginListener listener) {
        super(PLATFORM_KEY, listener);
        // Requests an ID token for the web client id from resources, plus email, profile and id,
        // so the account carries the fields generatePlatformInfo reads.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.default_web_client_id)) //active IdToken
                .requestEmail()
                .requestProfile()
                .requestId()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
        // Kept for GoogleAuthUtil.getToken, which needs a Context.
        mContext = context;
    }

    @Override
    public void getPlatformInfo(Activity context) {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        context.startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The manager forwards every result to every adapter, so codes other than GOOGLE_SIGN_IN
        // fall through and are ignored.
        switch (requestCode) {
            case GOOGLE_SIGN_IN:
                Log.d(TAG, "onActivityResult: requestCode: " + requestCode + " resultCode: " + resultCode + " data: " + data);
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
                break;
        }
    }

    @Override
    public void onSignOut() {
        if (mGoogleSignInClient != null) {
            // signOut returns a Task that is not awaited, so the listener hears onSignOuted
            // without waiting for it to complete.
            mGoogleSignInClient.signOut();
        }
        super.onSignOuted();
    }

    /**
     * send request to Google server to get accessToken.
     */
    private void handleSignInResult(@NonNull final Task<GoogleSignInAccount> completedTask) {
        // GoogleAuthUtil.getToken blocks on network I/O and may not run on the main thread, so the
        // whole step runs on AsyncTask's executor; the listener callbacks therefore arrive on that
        // background thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mAccount = completedTask.getResult(ApiException.class);
                    // Set before generatePlatformInfo is called, because that method prefers a
                    // non-empty access token over the ID token.
                    mAccessToken = GoogleAuthUtil.getToken(mContext, mAccount.getAccount(), "oauth2:https://www.googleapis.com/auth/plus.login");
                    GoogleLoginAdapter.this.onLoginSuccess(generatePlatformInfo(mAccount));
                    Log.d(TAG, "run: accessToken:" + (TextUtils.isEmpty(mAccessToken) ? "empty" : "***"));
                } catch (ApiException e) {
                    GoogleLoginAdapter.this.onFailed(e);
                    Log.w(TAG, "handleSignInResult:error", e);
                } catch (IOException | GoogleAuthException e) {
                    GoogleLoginAdapter.this.onFailed(e);
                    e.printStackTrace();
                }
            }
        });
    }

    public PlatformInfo generatePlatformInfo(GoogleSignInAccount account) {
        // Returns null for a null account; otherwise any field the account lacks stays null.
        if (null == account) return null;
        PlatformInfo platformInfo = new PlatformInfo();
        platformInfo.typeKey = mPlatformKey;
        // Starts with the ID token: with mAccessToken null or empty it stays, and with a fetched
        // access token it is replaced.
        platformInfo.token = account.getIdToken();
        /*GET TOKEN FROM THIS*/
        if (!TextUtils.isEmpty(mAccessToken)) {
            platformInfo.token = mAccessToken;
        }
        platformInfo.email = account.getEmail();
        platformInfo.platformId = account.getId();
        platformInfo.nickName = account.getDisplayName();
        if (account.getPhotoUrl() != null) {
            platformInfo.avatar = account.getPhotoUrl().toString();
        }
        Log.d(TAG, "generatePlatformInfo: " + platformInfo);
        return platformInfo;
    }
}
