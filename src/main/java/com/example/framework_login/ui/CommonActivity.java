/*
 * Generic host activity that shows one BaseFragment passed in by its callers. The static helpers
 * store the fragment in AppContext under a token and put the token in the intent; onCreate takes
 * the fragment back, removes the extra and adds the fragment to content_fragment, or finishes when
 * none can be found. Back presses and activity results go to the fragment first. A
 * MePageNotifyManager callback is registered from onCreate until onDestroy; only its loginSuccess
 * does anything, opening the main page and finishing.
 */
package com.example.framework_login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.example.framework_login.R;
import com.example.framework_login.common.CommonVariable;
import com.example.framework_login.common.StatsHelper;
import com.example.framework_login.me.MePageNotifyManager;
import com.telvolor.wallpaper.reward.wall.RewardItem;
import com.example.framework_login.model.UserInfo;
import com.example.framework_login.model.continuous.ContinuousItem;
import com.example.framework_login.model.data.WalletInfo;
import com.example.framework_login.reward.banner.BannerItem;
import com.example.framework_login.utils.DensityUtil;
import com.telvolor.common.base.BaseActivity;

import app.common.AppContext;

import java.util.List;

public class CommonActivity extends BaseActivity {

    public static final String INTENT_KEY_FRAGMENT = "key_fragment";
    public static Context context;

    /**
     * Set only in onCreate; if it stays null there, the activity finishes at once.
     */
    private BaseFragment mFragment;

    /**
     * Every method is empty except loginSuccess.
     */
    public MePageNotifyManager.NotifyCallback notifyCallback = new MePageNotifyManager.NotifyCallback() {
        @Override
        public void nickNameUpdated(String nickName) {
        }

        @Override
        public void avatarUpdated(String avatarUrl) {
        }

        @Override
        public void coinUpdated(WalletInfo walletInfo) {
        }

        @Override
        public void rewardItemUpdate(RewardItem rewardItem) {
        }

        @Override
        public void bannerCompleted(BannerItem bannerItem) {
        }

        @Override
        public void doubleReward(Object obj) {

        }

        @Override
        public void autoTask(List<RewardItem> list) {
        }

        @Override
        public void continuousItemUpdate(ContinuousItem continuousItem) {
        }

        @Override
        public void loginSuccess(UserInfo userInfo) {
            //登录成功跳转到主页面
            // Every live CommonActivity hears the login. Only the one on screen (where the code
            // was entered) opens the main page, so it is opened once; the login pages above the
            // main page close with it.
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                return;
            }
            try {
                // The class name comes from CommonVariable.mainPagePackageName; if loading or
                // starting it fails, the trace is printed and the activity still finishes below.
                Class<?> cls = Class.forName(CommonVariable.mainPagePackageName);
                Intent intent = new Intent(CommonActivity.this, cls);
                // When the main page already exists in the task, CLEAR_TOP with SINGLE_TOP reuses
                // that instance and delivers the intent to onNewIntent instead of recreating it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }
    };

    /**
     * No fragment token is sent, so a fresh start finds no fragment and the activity finishes
     * right away.
     */
    public static void startActivity(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CommonActivity.class);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, BaseFragment fragment) {
        startActivity(context, fragment, null);
    }

    public static void startActivityForResult(Activity activity, BaseFragment fragment, int requestCode) {
        startActivityForResult(activity, fragment, null, requestCode);
    }

    /**
     * A null context returns silently; a non-null bundle goes both into the intent extras and into
     * the fragment's arguments.
     */
    public static void startActivity(Context context, BaseFragment fragment, Bundle bundle) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, CommonActivity.class);
        if (null != bundle) {
            intent.putExtras(bundle);
            fragment.setArguments(bundle);
        }
        // The fragment object itself cannot travel in an Intent, so AppContext keeps it and only
        // its string token is passed.
        intent.putExtra(INTENT_KEY_FRAGMENT, AppContext.putObject(fragment));
        context.startActivity(intent);
    }

    /**
     * The result comes back to the calling activity, not to the fragment hosted here.
     */
    public static void startActivityForResult(Activity activity, BaseFragment fragment, Bundle bundle, int requestCode) {
        if (null == activity) {
            return;
        }
        Intent intent = new Intent(activity, CommonActivity.class);
        if (null != bundle) {
            intent.putExtras(bundle);
            fragment.setArguments(bundle);
        }
        intent.putExtra(INTENT_KEY_FRAGMENT, AppContext.putObject(fragment));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the same intent as the launch helpers without starting it; unlike them it does not
     * check for a null context.
     */
    public static Intent getIntent(Context context, BaseFragment fragment, Bundle bundle) {
        Intent intent = new Intent(context, CommonActivity.class);
        if (null != bundle) {
            intent.putExtras(bundle);
            fragment.setArguments(bundle);
        }
        intent.putExtra(INTENT_KEY_FRAGMENT, AppContext.putObject(fragment));
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String fragment_token = getIntent().getStringExtra(INTENT_KEY_FRAGMENT);
        // A missing or empty token leaves mFragment null unless the fragment was restored with
        // the saved state; if it is still null, the activity finishes below.
        if (!TextUtils.isEmpty(fragment_token)) {
            mFragment = (BaseFragment) AppContext.getObject(fragment_token);
        } else if (savedInstanceState != null) {
            // Only when there is no token and the activity is being recreated: the fragment
            // manager has restored the fragment into the container, so it is looked up by id.
            mFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        }

        setContentView(R.layout.common_fragment_activity);
        DensityUtil.setTransparentTitle(getWindow());
        // Dropped from this intent object so the same token is not read from it again.
        getIntent().removeExtra(INTENT_KEY_FRAGMENT);

        if (mFragment != null) {
            MePageNotifyManager.addCallback(notifyCallback);
            // A fragment restored from saved state is already added, and adding it again would
            // throw.
            if (!mFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(R.id.content_fragment, mFragment).commit();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregisters the callback from onCreate; this also runs when onCreate finished early
        // without adding it.
        MePageNotifyManager.removeCallback(notifyCallback);
        super.onDestroy();
    }

    @Override
    public String getPage() {
        // Passes "CommonActivity" through StatsHelper.convertPreCur.
        return StatsHelper.convertPreCur(getClass().getSimpleName());
    }

    @Override
    public void onBackPressed() {
        // The fragment consumes back by returning true; the BaseFragment default of false lets the
        // activity handle it.
        if (mFragment != null && mFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null) {
            // Every result the activity gets is also passed to the hosted fragment, including
            // results for requests the activity started itself.
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


}
