/*
 * Shows a web page in a WebViewWrapper below a title bar, with the URL and title taken from intent
 * extras. Pressing back first walks the web history and leaves the activity only when no history
 * is left. The wrapper is released on destroy. GamesBrowserActivity extends this and overrides
 * back handling and the page name.
 */
package com.telvolor.wallpaper.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.framework_login.common.StatsHelper;
import com.telvolor.common.base.BaseActivity;
import com.telvolor.wallpaper.R;
import com.telvolor.wallpaper.widget.WebViewWrapper;

import app.util2.StatusBarUtilsKt;
import app.wallpaper.WallpaperUtils;

public class BrowserActivity extends BaseActivity {
    public WebViewWrapper mWebViewWrapper;

    public final WebViewWrapper getMWebViewWrapper() {
        return mWebViewWrapper;
    }

    public final void setMWebViewWrapper(WebViewWrapper mWebViewWrapper) {
        this.mWebViewWrapper = mWebViewWrapper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WallpaperUtils.setFullscreenFlags(getWindow());

        setContentView(R.layout.activity_browser);
        mWebViewWrapper = findViewById(R.id.webViewWrapper);
        // With no extras, or no URL key, an empty string is loaded.
        mWebViewWrapper.loadUrl(getIntent().getExtras() != null ? getIntent().getExtras().getString("lansatix_privacy_policy_url_key", "") : "");
        ConstraintLayout rootView = findViewById(R.id.clTitleBar);
        rootView.setBackgroundColor(getResources().getColor(R.color.colors_001020));
        ImageView backView = findViewById(R.id.ivBack);
        backView.setOnClickListener(view -> {
            onBackPressed();
        });

        TextView titleView = findViewById(R.id.tvTitle);
        // getString with a default returns "" when the key is missing, so title is never null
        // here.
        String title = getIntent().getExtras() != null ? getIntent().getExtras().getString("lansatix_title_key", "") : "";
        titleView.setText(title);
        // The title "ignore" hides the whole title bar and makes the status bar transparent; any
        // other value is shown as the title.
        if (title.equals("ignore")) {
            rootView.setVisibility(View.GONE);
            StatusBarUtilsKt.setStatusBarColor(this, Color.TRANSPARENT, true);
        }
    }

    @Override
    public void onBackPressed() {
        // When the wrapper has history, it goes back and the press is consumed. Otherwise the
        // default back behaviour closes the activity.
        if (!getMWebViewWrapper().goBackIfPossible()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        getMWebViewWrapper().release();
        super.onDestroy();
    }

    @Override
    public String getPage() {
        // Because getClass is used, a subclass reports its own simple name through
        // StatsHelper.convertPreCur.
        return StatsHelper.convertPreCur(getClass().getSimpleName());
    }
}
