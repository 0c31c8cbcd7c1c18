/*
 * Shows an about screen with the app name, "version: v" followed by the installed versionName, and
 * a back button that finishes the activity. The version text also acts as a hidden entry: taps are
 * counted in mCurClickTimes, and from the tenth tap on, ProductSettingsFragment opens inside
 * CommonActivity. onDestroy resets the counter.
 */
package com.telvolor.wallpaper.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.framework_login.ui.CommonActivity;
import com.telvolor.common.base.BaseActivity;
import com.telvolor.wallpaper.R;

import app.wallpaper.WallpaperUtils;

public final class AboutActivity extends BaseActivity {

    private int mCurClickTimes = 0;

    public final int getMCurClickTimes() {
        return mCurClickTimes;
    }

    public final void setMCurClickTimes(int mCurClickTimes) {
        this.mCurClickTimes = mCurClickTimes;
    }

    @Override
    public String getPage() {
        return AboutActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WallpaperUtils.setFullscreenFlags(getWindow());
        setContentView(R.layout.activity_live_wallpaper_about);
        ImageView backView = findViewById(R.id.ivBack);
        backView.setOnClickListener(view -> {
            finish();
        });

        TextView titleView = findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.lansatix_about));

        TextView appNameView = findViewById(R.id.tvAppName);
        appNameView.setText(getResources().getText(com.example.framework_login.R.string.app_name));

        TextView appVersionView = findViewById(R.id.tvVersion);
        String versionName;
        try {
            // If looking up this package's own info throws, the checked exception is rethrown
            // unwrapped through sneakyThrow.
            versionName = "version: v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw sneakyThrow(e);
        }
        appVersionView.setText(versionName);
        appVersionView.setOnClickListener(view -> {
            // The pre-increment counts the current tap. The tenth tap opens settings, and because
            // the counter is not reset here, the eleventh and later taps open it again.
            if (++mCurClickTimes >= 10) {
                CommonActivity.startActivity(this, new ProductSettingsFragment());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCurClickTimes = 0;
    }

    // 原样重新抛出受检异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The method is declared to return RuntimeException so callers can write throw
        // sneakyThrow(e). The compiler then treats that branch as ending, so versionName counts as
        // definitely assigned.
        throw (T) thrown;
    }
}
