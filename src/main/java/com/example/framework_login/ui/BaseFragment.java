/*
 * Abstract base fragment that logs lifecycle calls, reports page-view stats with time on page,
 * shows and hides a loading dialog through ThreadUtil, picks theme colors and adds a slide
 * transition when starting activities. Subclasses must supply getPage, which feeds both the page
 * path and the start-time stat. mBaseTime is set in onCreate and reset by inPage on each onResume,
 * and outPage in onPause measures from it, so each reported duration covers one resumed span.
 */
package com.example.framework_login.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.framework_login.R;
import com.example.framework_login.common.StatsHelper;
import com.example.framework_login.common.UIAnalyticsCommon;
import com.example.framework_login.widget.LoadingDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import app.common.core.AdLogger;
import framework.base.utils.env.thread.ThreadUtil;

public abstract class BaseFragment extends Fragment {

    private static final String TAG = "UI.BaseFragment";
    private static final int BUTTON_CLICK_INTERVAL = 1000;

    /**
     * Start of the current visit in milliseconds: creation time, then the time of the latest
     * onResume.
     */
    public long mBaseTime;
    private RequestManager mRequestManager;
    /**
     * Stays true once statsStartTime has reported, so that stat goes out at most once per
     * instance.
     */
    public boolean mHasStatsStart;

    // ****************************    生命周期    **************************** //
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseTime = System.currentTimeMillis();
    }

    @Deprecated
    public void onServiceConnected() {
        AdLogger.log(TAG, getClass().getSimpleName() + ".onServiceConnected()");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AdLogger.log(TAG, getClass().getSimpleName() + ".onViewCreated()");
    }

    @Override
    public void onResume() {
        super.onResume();
        AdLogger.log(TAG, getClass().getSimpleName() + ".onResume()");
        // Starts a new visit, resetting the timer that onPause will measure.
        inPage();
    }

    @Override
    public void onPause() {
        super.onPause();
        AdLogger.log(TAG, getClass().getSimpleName() + ".onPause()");
        // Reports time since the last inPage.
        outPage();
    }

    @Override
    public void onDestroyView() {
        AdLogger.log(TAG, getClass().getSimpleName() + ".onDestroyView()");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        AdLogger.log(TAG, getClass().getSimpleName() + ".onDestroy()");
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition is applied right after the launch; requireActivity throws
        // IllegalStateException if the fragment is not attached.
        requireActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        requireActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    // ****************************    ----    **************************** //

    public boolean onBackPressed() {
        return false;
    }

    public boolean onKeyDown(final int keyCode) {
        return false;
    }

    public void onNewIntent(final Intent intent) {
    }

    // ****************************    Loading begin    **************************** //
    public void showLoading(final boolean isBlackBg,final boolean isCancelable){
        // getContext is read when the task runs, not when showLoading is called, so a fragment
        // detached by then passes null.
        ThreadUtil.execute(new ThreadUtil.Task() {
            @Override
            public void callback(Exception e) {
                LoadingDialog.show(getContext(),isBlackBg,isCancelable);
            }
        });
    }

    public void showLoading(){
        ThreadUtil.execute(new ThreadUtil.Task() {
            @Override
            public void callback(Exception e) {
                LoadingDialog.show(getContext());
            }
        });
    }

    public void showLoading(final boolean isBlackBg){
        ThreadUtil.execute(new ThreadUtil.Task() {
            @Override
            public void callback(Exception e) {
                LoadingDialog.show(getContext(),isBlackBg);
            }
        });
    }

    public void dismissLoading(){
        ThreadUtil.execute(new ThreadUtil.Task() {
            @Override
            public void callback(Exception e) {
                LoadingDialog.dismiss(getContext());
            }
        });
    }

    // ****************************    Loading end    **************************** //

    // ****************************    主题 begin    **************************** //

    /**
     * 各个模块需要白色主题还是黑色主题
     */
    public boolean isUseWhiteTheme(){
        return true;
    }

    public int getPrimaryColor(){
        // Overriding isUseWhiteTheme switches this and getPrimaryDarkColor together.
        return isUseWhiteTheme() ? R.color.white : R.color.black_transparent_70;
    }

    public int getPrimaryDarkColor(){
        return isUseWhiteTheme() ? getWhiteThemeDarkColor() : R.color.black_transparent_70;
    }

    private int getWhiteThemeDarkColor(){
        // API 23 and up gets white; older versions get color_d8d8d8.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? R.color.white : R.color.color_d8d8d8;
    }

    // ****************************    主题 end    **************************** //

    // ****************************   打点 begin   **************************** //

    public abstract String getPage();

    public void inPage(){
        mBaseTime = System.currentTimeMillis();
        StatsHelper.pveCur(getPveCur()).pvePre(getPvePre()).inPage();
    }

    public void outPage(){
        // Duration is now minus mBaseTime: inPage at 10,000 ms and outPage at 13,500 ms report
        // 3,500.
        StatsHelper.pveCur(getPveCur()).pvePre(getPvePre()).resultDuration(System.currentTimeMillis() - mBaseTime).outPage();
    }

    public String getPveCur() {
        // A page of "login" gives "/login/x/x".
        return "/".concat(getPage()).concat("/x/x");
    }

    public String getPvePre() {
        return "default";
    }

    public void statsStartTime() {
        if (mHasStatsStart) {
            return;
        }
        mHasStatsStart = true;
        // Sends mBaseTime, which is the creation time or, after a resume, the time of the last
        // onResume.
        UIAnalyticsCommon.collectTime(getContext(), getPage(), mBaseTime);
    }

    // ****************************   打点 end   **************************** //

    @MainThread
    public RequestManager getRequestManager() {
        // Created lazily and cached, so repeated calls share one RequestManager bound to this
        // fragment's lifecycle.
        if (mRequestManager == null) {
            mRequestManager = Glide.with(this);
        }
        return mRequestManager;
    }
}
