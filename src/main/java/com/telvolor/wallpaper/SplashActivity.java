/*
 * Launch screen that holds the user back until permissions, a flash ad and a user-token request
 * have been dealt with, then opens LansatixActivity. onCreate asks for the view model's
 * permissions and posts the result into the view model's LiveData, and handlePermissionStatus
 * reacts to it. It either starts the ad path, asks again, or shows a dialog that leads to the
 * app's settings. Two flags, sceneAd and sceneUser, each become 1 when the ad finishes and when
 * user info is settled. toLansatix is called from both paths and opens the main screen only once
 * their sum reaches 2. Notification extras read at startup pick stats events and the page index
 * passed on.
 */
package com.telvolor.wallpaper;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.example.framework_login.account.AccountHelper;
import com.example.framework_login.account.AccountManager;
import com.example.framework_login.common.StatsHelper;
import com.example.framework_login.common.ZenbeDexHelper;
import com.example.framework_login.model.UserInfo;
import com.example.framework_login.net.APIHelper;
import com.example.framework_login.net.CommonApiService;
import com.example.framework_login.net.CommonRemoteProvider;
import com.example.framework_login.net.ResponseData;
import com.telvolor.common.ad.FlashNewAdView;
import com.telvolor.common.base.BaseActivity;
import com.telvolor.common.grant.PermissionStatus;
import com.telvolor.wallpaper.ui.LansatixActivity;
import com.telvolor.wallpaper.ui.viewmodel.SplashActivityViewModel;
import com.talnero.core.utils.Utils;

import ad.dsp.cache.DspDataHelp;
import app.ad.manager.NativeAdManager;
import app.util2.SignatureChecker;
import app.garrerel.dialog.PromptDialog;
import app.wallpaper.WallpaperUtils;
import app.ad.dialog.AdManagerConfig;
import app.config2.RemoteConfigController;
import lib.util.PreferenceStore;
import framework.base.utils.env.thread.ThreadUtil;
import framework.base.utils.misc.ui.ToastUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {
    /**
     * Request code for the app-details settings screen opened from the permission dialog;
     * onActivityResult checks permissions again when that screen returns.
     */
    private static final int NOT_NOTICE = 2;

    private SplashActivityViewModel viewModel;
    private FlashNewAdView mAdFlashView;
    /**
     * Starts true so the first onResume resumes the ad view; onPause and onResume toggle it, so
     * each transition forwards pause or resume once.
     */
    private boolean mPaused = true;
    /**
     * sceneAd and sceneUser are 0/1 flags for the flash ad and the user info; toLansatix adds them
     * and proceeds only at 2.
     */
    private int sceneAd = 0;
    private int sceneUser = 0;
    /**
     * True while a token request is in flight, so toLansatix does not start a second one.
     */
    private boolean isRequestUserMsg = false;
    /**
     * Sent on as the "lansatix_page" extra; 0 unless a money push set it to 1.
     */
    private int mLansatixPage = 0;
    private String[] mPermissionArray = null;
    private PromptDialog permissionDialog;

    private void checkSign() {
        SignatureChecker signatureChecker = new SignatureChecker(this, "");
        // Status is true when the signature checker accepts the package or the version name ends
        // in _test, so _test builds pass whatever their signing.
        LansatixActivity.Companion.setStatus(signatureChecker.isSignatureValid() || Utils.getVersionName(this, getPackageName()).endsWith("_test"));
    }

    private void checkUserMsg() {
        // With no user id the user step stays unfinished and sceneUser remains 0, so a later
        // toLansatix call retries the token request.
        if (AccountManager.getUserId().isEmpty()) {
            return;
        }

        sceneUser = 1;
        toLansatix();
    }

    /**
     * Both arguments are ignored; any end of the flash ad, dismissed or not, marks the ad step
     * done.
     */
    private void onFlashAdFinished(View adView, boolean isAdDismiss) {
        sceneAd = 1;
        toLansatix();
    }

    private void handlePermissionStatus(PermissionStatus permissionStatus) {
        // Called by the LiveData observer. REFUSE asks again at once, while FORBID (denied with no
        // rationale allowed) goes through the dialog, because the system prompt may no longer
        // appear.
        if (permissionStatus == PermissionStatus.AGREE) {
            initAD();
            ZenbeDexHelper.requestPermission(this);
        } else if (permissionStatus == PermissionStatus.REFUSE) {
            myRequestPermission();
        } else if (permissionStatus == PermissionStatus.FORBID) {
            showPermissionDialog();
        }
    }

    private void initAD() {
        // 初始化AD的SDK
        AdManagerConfig.getInstance().init(getApplication());

        DspDataHelp.getInstance().initDatabase("dsp_lansatix");

        // The callback is set before showFlashPageAd starts the ad, so its finish event is caught.
        mAdFlashView.setFlashCallback(this::onFlashAdFinished);

        showFlashPageAd();

        NativeAdManager.getInstance().preloadAd("ad:wallpaper_p_original_single");
    }

    private void initChannel() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (versionName == null || versionName.isEmpty()) {
                return;
            }

            // 版本名中最后一个下划线之后的部分作为渠道保存
            if (versionName.contains("_") && !versionName.endsWith("")) {
                versionName = versionName.substring(versionName.lastIndexOf("_") + 1);
                PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext(), "lansatixSettings");
                if (!TextUtils.equals(versionName, preferenceStore.getString("lansatix_canal_key"))) {
                    preferenceStore.putString("lansatix_canal_key", versionName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initNotificationBayla() {
        // Notification type from the launching intent; 0 when absent, which matches no branch.
        int type = this.getIntent().getIntExtra("key_notification_common", 0);

        if (type == 1026) {
            WallpaperUtils.sendStatEvent("click_ve", "/push/permanent");
        } else if (type == 1027) {
            WallpaperUtils.sendStatEvent("click_ve", "/push/9:00");
        } else if(type == 1028) {
            WallpaperUtils.sendStatEvent("click_ve", "/push/21:00");
        } else if (type == 1029) {
            WallpaperUtils.sendStatEvent("click_ve", "/push/money");
            // The money push also makes the main screen open on page 1.
            this.mLansatixPage = 1;
        } else if (type == 1030) {
            String webUrl = this.getIntent().getStringExtra("web_url");
            if (!TextUtils.isEmpty(webUrl)) {
                Uri webUri = Uri.parse(webUrl);
                String scheme = webUri.getScheme();
                // Only http and https links are opened. Component and selector are cleared so the
                // system resolves the VIEW intent to a browsable handler rather than a fixed
                // component.
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    Intent viewIntent = new Intent("android.intent.action.VIEW", webUri);
                    viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    viewIntent.setComponent(null);
                    viewIntent.setSelector(null);
                    this.startActivity(viewIntent);
                }
            }
        }
    }

    private void initUserMsg() {
        // Set before subscribing so toLansatix, if called meanwhile from the ad path, does not
        // start another request.
        isRequestUserMsg = true;

        APIHelper.getService(CommonApiService.class)
                .getToken(CommonRemoteProvider.getTokenRequestData())
                .subscribe(new Observer<ResponseData<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseData<UserInfo> userInfoResponseData) {
                        if (userInfoResponseData.data != null) {
                            AccountHelper.updateLocalUserInfo(userInfoResponseData.data);
                            // The new-user flag is only raised here and is persisted in
                            // lansatixSettings so it outlasts the process.
                            if (!LansatixActivity.Companion.getIsNewUser() && userInfoResponseData.data.newUser) {
                                LansatixActivity.Companion.setIsNewUser(true);
                                new PreferenceStore(SplashActivity.this, "lansatixSettings").putBoolean(LansatixActivity.Companion.getSettingsIsNewUser(), true);
                            }

                            new PreferenceStore(SplashActivity.this, "lansatixSettings").putString("getTokenSp", userInfoResponseData.data.toString());
                            // checkUserMsg runs while isRequestUserMsg is still true. If the
                            // account manager has no user id yet, sceneUser stays 0 and the flag
                            // is cleared just after, so the next toLansatix call from the ad path
                            // starts a retry and shows the network-error toast.
                            SplashActivity.this.checkUserMsg();
                        } else {
                            // A response without data still finishes the user step, so the splash
                            // does not wait on it.
                            sceneUser = 1;
                            toLansatix();
                        }

                        isRequestUserMsg = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isRequestUserMsg = false;

                        // An error also marks the user step finished, so after a failed request
                        // navigation waits only on the ad.
                        sceneUser = 1;
                        toLansatix();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void myRequestPermission() {
        List<String> list = new ArrayList<>();
        // mPermissionArray must be set before this runs; onCreate fills it from the view model
        // first.
        for (String permission : mPermissionArray) {
            int permissionResult = ContextCompat.checkSelfPermission(this, permission);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        // When everything is already granted no system prompt appears and AGREE goes straight to
        // the LiveData.
        if (list.isEmpty()) {
            viewModel.getTabLivedata().setValue(PermissionStatus.AGREE);
        } else {
            String[] result = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                result[i] = list.get(i);
            }
            // Request code 1 is the one onRequestPermissionsResult handles.
            ActivityCompat.requestPermissions(this, result, 1);
        }
    }

    private void showFlashPageAd() {
        ThreadUtil.schedule(new ThreadUtil.Task() {
            @Override
            public void callback(Exception e) {
                mAdFlashView.setVisibility(View.VISIBLE);
                if (mAdFlashView != null) {
                    mAdFlashView.init(SplashActivity.this);
                }
            }
        }, 0L, 500L);
    }

    private void showPermissionDialog() {
        PromptDialog promptDialog = new PromptDialog(this);
        promptDialog.setListener(new PromptDialog.PromptListener() {
            @Override
            public void onConfirm() {
                SplashActivity.this.myRequestPermission();
            }

            @Override
            public void onCancel() {
                // Cancel opens this app's system settings page with request code 2 (NOT_NOTICE),
                // so permissions are checked again on return.
                SplashActivity.this.permissionDialog.dismiss();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", SplashActivity.this.getPackageName(), null));
                SplashActivity.this.startActivityForResult(intent, 2, null);
            }
        });
        // Kept in a field so onCancel can dismiss it.
        permissionDialog = promptDialog;
        promptDialog.show();
    }

    private void toLansatix() {
        // Example: the ad finishes first while the token request is pending. sceneUser is 0 but
        // isRequestUserMsg is true, so the else branch sees a sum of 1 and returns. When user info
        // arrives, sceneUser becomes 1, the sum reaches 2, LansatixActivity starts and the splash
        // finishes.
        if (sceneUser == 0 && !isRequestUserMsg) {
            initUserMsg();
            String msg = getString(R.string.lansatix_network_error);
            ToastUtils.show(msg, 1);
        } else {
            if (sceneAd + sceneUser < 2) {
                return;
            }

            Intent intent = new Intent(this, LansatixActivity.class);
            intent.putExtra("lansatix_page", mLansatixPage);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public String getPage() {
        return StatsHelper.convertPreCur(getClass().getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == NOT_NOTICE) {
            myRequestPermission();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setHideTitleBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        mAdFlashView = findViewById(R.id.ad_flash_view);
        viewModel = new ViewModelProvider(this).get(SplashActivityViewModel.class);
        initNotificationBayla();

        // The permission list must be loaded before myRequestPermission iterates it. The observer
        // is registered afterwards, and LiveData still delivers the latest value, including an
        // AGREE set synchronously when all permissions are already granted.
        mPermissionArray = viewModel.getPermissionArray();
        myRequestPermission();
        viewModel.getTabLivedata().observe(this, this::handlePermissionStatus);
        RemoteConfigController.fetchRemoteConfig();
        initChannel();
        // A stored user id skips the network call and marks the user step finished at once.
        if (AccountManager.getUserId().isEmpty()) {
            initUserMsg();
        } else {
            checkUserMsg();
        }
        checkSign();
    }

    @Override
    public void onDestroy() {
        mAdFlashView.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (!mPaused) {
            mPaused = true;
            mAdFlashView.pause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // size counts down granted results, and AGREE is set only when every entry is granted.
            // The first denied entry decides between FORBID (no rationale possible) and REFUSE. An
            // empty result array, as when the request is interrupted, sets nothing.
            int size = permissions.length;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        viewModel.getTabLivedata().setValue(PermissionStatus.FORBID);
                        return;
                    } else {
                        viewModel.getTabLivedata().setValue(PermissionStatus.REFUSE);
                        return;
                    }
                } else {
                    size--;
                    if (size == 0) {
                        viewModel.getTabLivedata().setValue(PermissionStatus.AGREE);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Any exception while resuming closes the splash instead of propagating.
        try {
            super.onResume();
            if (mPaused) {
                mPaused = false;
                mAdFlashView.resume();
            }
        } catch (Exception e) {
            finish();
        }
    }
}
