/*
 * Hosts the phone-number fragment and two platform buttons, and turns each platform answer into an
 * app-server login through LoginViewModel. onCreate stores the main page name and adds the
 * fragment only on a fresh start. It then observes the view model's result and builds the platform
 * adapters. The adapters' callbacks drive the loading dialog and the view model, and a successful
 * observed result closes the screen. PlatformLoginManager is process-wide, so the screen clears it
 * before registering and clears it on destroy only while it still holds this screen's adapters.
 */
package com.example.framework_login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.example.framework_login.common.CommonVariable;
import com.example.framework_login.common.StatsHelper;
import com.example.framework_login.me.viewmodel.LoginViewModel;
import com.example.framework_login.thirdpart.core.IPlatformLoginListener;
import com.example.framework_login.thirdpart.core.PlatformInfo;
import com.example.framework_login.thirdpart.core.PlatformLoginAdapter;
import com.example.framework_login.thirdpart.core.PlatformLoginManager;
import com.example.framework_login.thirdpart.facebook.FacebookLoginAdapter;
import com.example.framework_login.thirdpart.google.GoogleLoginAdapter;
import com.example.framework_login.ui.BaseFragment;
import com.example.framework_login.ui.EnterNumFragment;
import com.example.framework_login.utils.DensityUtil;
import com.example.framework_login.widget.LoadingDialog;
import com.facebook.FacebookSdk;
import com.telvolor.common.base.BaseActivity;

import app.player.cache.NetworkChecker;
import framework.base.utils.misc.ui.ToastUtils;
import sdk.base.core.ui.utils.ViewUtils;

/**
 * The login screen: phone login (EnterNumFragment, which goes on to the code page) and the
 * Facebook and Google buttons. Started from the Me page and the web bridge with the main page's
 * class name in the "package_name" extra, which the code page opens after a phone login.
 *
 * The platform adapters are registered with PlatformLoginManager while this screen lives; their
 * answers (through this listener) go to LoginViewModel.setInfo, which logs the user in at the app
 * server; the screen closes when that succeeds. A platform whose SDK cannot start here (no app id
 * or client id configured) has its button hidden.
 */
public class LoginActivity extends BaseActivity implements IPlatformLoginListener {

    private static final String TAG = "LoginActivity";
    public static final String EXTRA_PACKAGE_NAME = "package_name";
    private static final String FRAGMENT_TAG = "enter_num";

    private LoginViewModel mLoginViewModel;
    private PlatformLoginAdapter mFacebookAdapter;
    private PlatformLoginAdapter mGoogleAdapter;

    public static void start(Context context, String mainPageClassName) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_PACKAGE_NAME, mainPageClassName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mainPage = getIntent().getStringExtra(EXTRA_PACKAGE_NAME);
        // An empty or missing extra keeps whatever main page name was stored before.
        if (!TextUtils.isEmpty(mainPage)) {
            CommonVariable.mainPagePackageName = mainPage;
        }
        setContentView(R.layout.login_activity);
        DensityUtil.setTransparentTitle(getWindow());

        // After a recreation the fragment manager restores the tagged fragment itself, so adding
        // it again would stack a second number page.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.login_fragment_container, new EnterNumFragment(), FRAGMENT_TAG)
                    .commit();
        }

        mLoginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        // Observed with this screen as lifecycle owner, so results arrive only while the screen is
        // at least started and stop after it is destroyed.
        mLoginViewModel.getLoginResult().observe(this, this::onLoginResult);
        // Runs after setContentView because it looks up the button views.
        registerPlatforms();
    }

    /**
     * Creates the Facebook and Google adapters with this screen as their listener, registers them
     * (replacing those of an earlier login screen) and binds their buttons.
     */
    private void registerPlatforms() {
        PlatformLoginManager manager = PlatformLoginManager.get();
        manager.destroy();
        mFacebookAdapter = createFacebookAdapter();
        mGoogleAdapter = createGoogleAdapter();
        bindPlatformButton(findViewById(R.id.login_facebook_btn), mFacebookAdapter);
        bindPlatformButton(findViewById(R.id.login_google_btn), mGoogleAdapter);
        // With neither platform available, the title above the buttons is hidden as well.
        if (mFacebookAdapter == null && mGoogleAdapter == null) {
            findViewById(R.id.login_platform_title).setVisibility(View.GONE);
        }
    }

    private PlatformLoginAdapter createFacebookAdapter() {
        try {
            if (!FacebookSdk.isInitialized()) {
                // Reads the app id from the manifest's com.facebook.sdk.ApplicationId; throws
                // when there is none.
                FacebookSdk.sdkInitialize(getApplicationContext());
            }
            FacebookLoginAdapter adapter = new FacebookLoginAdapter(this);
            PlatformLoginManager.get().registerPlatform(adapter);
            return adapter;
        } catch (RuntimeException e) {
            Log.w(TAG, "Facebook login not available: " + e);
            return null;
        }
    }

    private PlatformLoginAdapter createGoogleAdapter() {
        try {
            // Needs the web client id (R.string.default_web_client_id); throws when it is empty.
            GoogleLoginAdapter adapter = new GoogleLoginAdapter(getApplicationContext(), this);
            PlatformLoginManager.get().registerPlatform(adapter);
            return adapter;
        } catch (RuntimeException e) {
            Log.w(TAG, "Google login not available: " + e);
            return null;
        }
    }

    private void bindPlatformButton(View button, final PlatformLoginAdapter adapter) {
        if (adapter == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setOnClickListener(v -> {
            // A click that ViewUtils.isFastClick flags within its 1000 ms window is dropped, so a
            // double tap does not start two platform flows.
            if (ViewUtils.isFastClick(v, 1000L)) {
                return;
            }
            // Without a network the platform flow is not started; only a toast is shown.
            if (!NetworkChecker.isNetworkAvailable(this)) {
                ToastUtils.show(getString(R.string.common_content_no_net_work), 1);
                return;
            }
            adapter.startPlatformLoginProcess(this);
        });
    }

    private void onLoginResult(Boolean success) {
        // The loading dialog closes on every result, but only TRUE finishes with RESULT_OK; false
        // or null leave the user on this screen to try again.
        LoadingDialog.dismiss(this);
        if (Boolean.TRUE.equals(success)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on so the registered platform adapters can pick up the answers of
        // their sign-in screens.
        PlatformLoginManager.get().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        // The number fragment gets the back press first; the screen closes only when the fragment
        // does not consume it.
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        LoadingDialog.dismiss(this);
        PlatformLoginManager manager = PlatformLoginManager.get();
        // A login screen started later has already replaced the adapters, so clearing here
        // unconditionally would drop that screen's platforms.
        if (manager.mAdapters.contains(mFacebookAdapter) || manager.mAdapters.contains(mGoogleAdapter)) {
            manager.destroy();
        }
        super.onDestroy();
    }

    @Override
    public String getPage() {
        return StatsHelper.convertPreCur(getClass().getSimpleName());
    }

    // ---- IPlatformLoginListener: the adapters' answers (Google's come from a worker thread) ----

    @Override
    public void onStartLogin(String key, long callTime) {
        // Shows the loading dialog that onLoginResult, onPlatformFailed or onPlatformCancel later
        // dismisses.
        runOnUiThread(() -> LoadingDialog.show(this));
    }

    @Override
    public void onFinishLogin(String key, long callTime) {
    }

    @Override
    public void onPlatformSuccess(final String key, final PlatformInfo info) {
        runOnUiThread(() -> {
            // A success without account data is treated as a failure, which dismisses the dialog
            // and shows the failure toast.
            if (info == null) {
                onPlatformFailed(key, new IllegalStateException("no account"));
                return;
            }
            // Hands the platform key and account to the view model, whose server login ends in the
            // observed result; the dialog stays up until then.
            mLoginViewModel.setInfo(key, info);
        });
    }

    @Override
    public void onPlatformFailed(String key, Exception e) {
        Log.w(TAG, key + " login failed: " + e);
        runOnUiThread(() -> {
            LoadingDialog.dismiss(this);
            ToastUtils.show(getString(R.string.login_platform_failed), 1);
        });
    }

    @Override
    public void onPlatformCancel(String key) {
        // A cancel only closes the dialog, with no toast.
        runOnUiThread(() -> LoadingDialog.dismiss(this));
    }

    @Override
    public void onSignOuted(String key, long callTime) {
    }
}
