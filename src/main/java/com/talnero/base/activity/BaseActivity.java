/*
 * Base activity that colours the status bar during onCreate and forwards each lifecycle step to
 * whatever callback ActivityCallbackHub holds at that moment. Most overrides call super first and
 * the callback after. attachBaseContext lets the callback replace the context before super sees
 * it. onBackPressed asks the callback before super, so the callback can consume BACK. A null
 * callback is skipped everywhere, so screens work unchanged when no hook is installed.
 */
package com.talnero.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.talnero.frame.R;

import activity.callback.ActivityCallbackHub;
import activity.callback.ActivityLifecycleCallback;
import app.share.core.status.StatusBarListener;

/**
 * Base of the framework's screens. Paints the status bar with {@link #getPrimaryDarkColor()} (dark
 * icons when {@link #isUseWhiteTheme()}), and passes each lifecycle step to the callback set in
 * {@link ActivityCallbackHub}, so one implementation extends every such screen.
 */
public class BaseActivity extends FragmentActivity implements StatusBarListener {

    /**
     * Looked up on every call rather than cached, so a callback put into the hub later still
     * reaches screens that are already open.
     */
    private static ActivityLifecycleCallback hook() {
        return ActivityCallbackHub.getInstance().getCallback();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        ActivityLifecycleCallback callback = hook();
        // The context the callback returns becomes this activity's base, so resources and system
        // services resolve through it.
        super.attachBaseContext(callback != null ? callback.attachBaseContext(newBase) : newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs inside the base onCreate, after the window exists, so subclass overrides of
        // getPrimaryDarkColor and isUseWhiteTheme are called before the rest of the subclass's own
        // onCreate body runs.
        updateStatusBar();
        ActivityLifecycleCallback callback = hook();
        if (callback != null) {
            callback.onCreate(this, savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityLifecycleCallback callback = hook();
        if (callback != null) {
            callback.onStart(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityLifecycleCallback callback = hook();
        if (callback != null) {
            callback.onPause(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // outState already holds the framework's saved state when the callback adds to it.
        super.onSaveInstanceState(outState);
        ActivityLifecycleCallback callback = hook();
        if (callback != null) {
            callback.onSaveInstanceState(this, outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityLifecycleCallback callback = hook();
        if (callback != null) {
            callback.onDestroy(this);
        }
    }

    /**
     * A callback that returns true has handled BACK; otherwise the screen goes back as usual.
     */
    @Override
    public void onBackPressed() {
        // With no callback, or one that returns false, super handles BACK as usual.
        ActivityLifecycleCallback callback = hook();
        if (callback != null && callback.onBackPressed(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityLifecycleCallback callback = hook();
        if (callback != null) {
            callback.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ActivityLifecycleCallback callback = hook();
        if (callback != null) {
            callback.onWindowFocusChanged(this, hasFocus);
        }
    }

    /**
     * Colour resource of the status bar.
     */
    public int getPrimaryDarkColor() {
        return R.color.talnero_primary_dark;
    }

    /**
     * Name of the feature this screen belongs to, for stats.
     */
    public String getFeatureId() {
        // Taken from the runtime class, so every subclass gets its own id without overriding, e.g.
        // a subclass named MainActivity reports "MainActivity".
        return getClass().getSimpleName();
    }

    @Override
    public boolean isUseWhiteTheme() {
        return false;
    }

    public void updateStatusBar() {
        // Status bar colouring needs API 21; older devices keep the theme's bar unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        // The translucent flag must be cleared and system bar drawing enabled, otherwise
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // getPrimaryDarkColor returns a resource id, which is resolved to a colour value here.
        window.setStatusBarColor(ContextCompat.getColor(this, getPrimaryDarkColor()));
        // The light status bar flag exists only from API 23; on API 21 and 22 only the colour
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // Starts from the current flags so other system UI bits are kept; only the light-bar
            // bit is set or cleared, so calling this again after isUseWhiteTheme changes switches
            // the icon colour.
            int flags = decor.getSystemUiVisibility();
            if (isUseWhiteTheme()) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
