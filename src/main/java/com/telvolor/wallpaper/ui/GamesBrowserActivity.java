/*
 * Opens a game page in the browser screen and reports the page as "/Game/" followed by the id from
 * the lansatix_game_id extra. Once web history is used up, leaving takes two back presses within
 * three seconds. The wrapper's page-start and error callbacks swap the back icon and the
 * status-bar style.
 */
package com.telvolor.wallpaper.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvolor.wallpaper.R;
import com.telvolor.wallpaper.widget.WebViewWrapper;

import app.util2.StatusBarUtilsKt;

public final class GamesBrowserActivity extends BrowserActivity implements WebViewWrapper.PageListener {
    private int gameId = -1;
    private long mLastClickBackTime;
    private boolean isAdBack;
    private long inMillis;

    @Override
    public String getPage() {
        // For example, an extra of 42 gives "/Game/42"; without the extra the result is
        // "/Game/-1".
        return "/Game/" + gameId;
    }

    @Override
    public void onBackPressed() {
        // If the web view went back, isAdBack is set. If there was no history and isAdBack is set,
        // this press only clears the flag. Otherwise, a press within 3000 ms of the recorded time
        // exits through the parent; if not, the time is recorded and a toast asks for another
        // press. For example, presses at 1000 and 3500 ms exit, while presses at 1000 and 5000 ms
        // only restart the window.
        if (!getMWebViewWrapper().goBackIfPossible()) {
            long curTime = System.currentTimeMillis();
            if (!isAdBack) {
                if (mLastClickBackTime != 0 && curTime - mLastClickBackTime <= 3000) {
                    super.onBackPressed();
                } else {
                    mLastClickBackTime = curTime;
                    Toast.makeText(this, R.string.lansatix_back_again_to_finish, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (isAdBack) {
                isAdBack = false;
            }
        } else {
            isAdBack = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // gameId is read before super.onCreate, so it is already set while the parent's onCreate
        // runs.
        gameId = getIntent().getExtras() != null ? getIntent().getExtras().getInt("lansatix_game_id", -1) : -1;
        super.onCreate(savedInstanceState);
        StatusBarUtilsKt.setStatusBarColor(this, Color.TRANSPARENT, false);
        // getMWebViewWrapper is null until BrowserActivity.onCreate assigns it, so these calls
        // must come after super.onCreate. This sets up the wrapper's no-network view with a raw
        // resource, a message and button text.
        getMWebViewWrapper().showError(R.raw.no_lansatix_network_res, getString(R.string.lansatix_no_network_tip), getString(R.string.lansatix_no_network_button));
        getMWebViewWrapper().setPageListener(this);
        ConstraintLayout rootView = findViewById(R.id.clTitleBar);
        // This replaces the colors_001020 background set in super.onCreate, so it has to run after
        // that call.
        rootView.setBackgroundColor(getResources().getColor(com.example.framework_login.R.color.transparent));
        inMillis = System.currentTimeMillis();
    }

    @Override
    public void onPageStarted() {
        StatusBarUtilsKt.setLightStatusBar(this, false);
        ImageView backView = findViewById(R.id.ivBack);
        // Page start and error set opposite states: here, bt_func_back with setLightStatusBar
        // false; on error, the white icon with true.
        backView.setImageResource(R.drawable.bt_func_back);
    }

    @Override
    public void onPageFinished() {
    }

    @Override
    public void onReceivedError() {
        StatusBarUtilsKt.setLightStatusBar(this, true);
        ImageView backView = findViewById(R.id.ivBack);
        backView.setImageResource(R.drawable.bt_func_back_white);
    }
}
