/*
 * Base activity that reports page views. onCreate records a start time and sends a "page_in"
 * event. Every onStop sends a "page_out" event with the time elapsed since that start. Subclasses
 * name themselves by overriding getPage and getPvePre. It also posts toasts onto the UI thread,
 * colours the navigation bar, and binds itself to ActivityHelper on each resume. A subclass that
 * wants the title bar hidden must call setHideTitleBar before super.onCreate, because the flag is
 * read only at the start of onCreate.
 */
package com.telvolor.common.base;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.telvolor.common.R;

import app.ad.stats.PlayItStatusHelper;
import app.notify.timer.ActivityHelper;

public class BaseActivity extends AppCompatActivity {
    public String mPvePre;
    /**
     * Set once in onCreate and never reset, so each page_out duration counts from creation, not
     * from the last start. Example: created at 0 s and stopped at 5 s gives 5000; restarted and
     * stopped again at 20 s gives 20000.
     */
    public long mBaseTime;

    private boolean isHideTitleBar = false;

    private void makeToast(String str) {
        Toast.makeText(BaseActivity.this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses runOnUiThread, so callers on background threads can show a toast.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                makeToast(toast);
            }
        });
    }

    public void toastResultInUi(String retString) {
        if (Build.VERSION.SDK_INT >= 17 && !isDestroyed()) {
            showToast(retString);
        } else {
            showToast(retString);
        }
    }

    /**
     * The previous and current page names come from overridable getters, so each subclass reports
     * its own pair.
     */
    public void collectPageIn() {
        PlayItStatusHelper.Builder builder = PlayItStatusHelper.builder(this);
        builder.setEvent("page_in");
        builder.setPvePre(getPvePre());
        builder.setPveCur(getPage());
        builder.build().report();
    }

    public void collectPageOut() {
        PlayItStatusHelper.Builder builder = PlayItStatusHelper.builder(this);
        builder.setEvent("page_out");
        builder.setPvePre(getPvePre());
        builder.setPveCur(getPage());
        builder.setResultDur(System.currentTimeMillis() - mBaseTime);
        builder.build().report();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // This is checked before super.onCreate, so it only takes effect if a subclass set the
        // flag before calling this method.
        if (isHideTitleBar) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        }
        super.onCreate(savedInstanceState);
        // The start time is stored before collectPageIn and is later subtracted in collectPageOut.
        mBaseTime = System.currentTimeMillis();
        setNavigationBar(getResources().getColor(R.color.navigation_bar_color));
        collectPageIn();
    }

    public void setHideTitleBar(boolean isHideTitleBar) {
        this.isHideTitleBar = isHideTitleBar;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, so an activity stopped and restarted several times reports several
        // page_out events.
        collectPageOut();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityHelper.getInstance().bind(this);
    }

    public void setNavigationBar(int color) {
        // Window.setNavigationBarColor exists only from API 21, so the call is guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(color);
        }
    }

    public String getPage() {
        // Default name reported for subclasses that do not override it.
        return "BaseActivity";
    }

    public String getPvePre() {
        return "";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
