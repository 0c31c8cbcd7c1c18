/*
 * Base class for the app's fragments. It records when each instance was created and logs lifecycle
 * callbacks through AdLogger, tagged with the concrete subclass name. It also supplies no-op
 * defaults for back, key and new-intent hooks and a page path built from the subclass's getPage().
 */
package evsarix;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralbefen.R;

import com.bumptech.glide.RequestManager;
import app.common.core.AdLogger;

/**
 * 重写了 startActivity和startActivityForResult方法，加了过场动画
 */
public abstract class BaseFragment extends Fragment {

    private static final String TAG = "UI.BaseFragment";
    public boolean mHasStatsStart;

    private RequestManager mRequestManager;
    private static final int BUTTON_CLICK_INTERVAL = 1000;
    /**
     * Wall-clock milliseconds captured in onCreate, so it reflects creation time rather than when
     * the view was built.
     */
    public long mBaseTime;

    /**
     * Each subclass must supply a page name, which getPveCur embeds in its path.
     */
    public abstract String getPage();

    public String getPvePre() {
        return "default";
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * Builds "/" + page + "/x/x"; for example, getPage() returning "ShareTabFragment" gives
     * "/ShareTabFragment/x/x".
     */
    public String getPveCur() {
        StringBuilder sb = new StringBuilder();
        sb.append("/");
        sb.append(getPage());
        sb.append("/x/x");
        return sb.toString();
    }

    public boolean isUseWhiteTheme() {
        return true;
    }

    /**
     * Chooses a color resource by platform level: API 23 (M) and above gets white_theme_dark,
     * older devices the legacy variant.
     */
    private int getWhiteThemeDarkColor() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? R.color.white_theme_dark : R.color.
        white_theme_dark_legacy;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseTime = System.currentTimeMillis();
    }




    @Override
    public void onDestroy() {
        // getClass().getSimpleName() names the runtime subclass, so each log line identifies the
        // concrete fragment rather than this base class.
        AdLogger.log(TAG, getClass().getSimpleName() + ".onDestroy()");
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        AdLogger.log(TAG, getClass().getSimpleName() + ".onDestroyView()");
        super.onDestroyView();
    }

    @Deprecated
    public void onServiceConnected() {
        AdLogger.log(TAG, getClass().getSimpleName() + ".onServiceConnected()");
    }


    @Override
    public void onPause() {
        super.onPause();
        AdLogger.log(TAG, getClass().getSimpleName() + ".onPause()");
    }

    @Override
    public void onResume() {
        super.onResume();
        AdLogger.log(TAG, getClass().getSimpleName() + ".onResume()");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AdLogger.log(TAG, getClass().getSimpleName() + ".onViewCreated()");
    }

    public void onNewIntent(Intent intent) {
    }

    public boolean onKeyDown(int keyCode) {
        return false;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition override must follow the start call to apply to it; requireActivity
        // throws IllegalStateException if the fragment is not attached.
        requireActivity().overridePendingTransition(R.anim.page_enter, R.anim.
                page_exit);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Same page animation as startActivity, applied to launches that expect a result.
        requireActivity().overridePendingTransition(R.anim.page_enter, R.anim.
                page_exit);
    }
}
