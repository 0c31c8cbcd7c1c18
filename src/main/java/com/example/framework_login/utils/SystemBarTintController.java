/*
 * Tints an activity's status bar through SystemBarTintManager. Both constructors do the same
 * setup: on API 19 or newer, with a non-null activity and window, they add a window flag, create
 * the manager and enable status bar tinting. If those checks fail, the manager stays null and
 * every setter does nothing, so callers need no version checks of their own.
 */
package com.example.framework_login.utils;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;

import app.common.AppContext;
import shared.lib.bar.tint.SystemBarTintManager;

public class SystemBarTintController {
    /**
     * Null when a constructor's checks failed; each setter tests it before use.
     */
    private SystemBarTintManager mSystemBarTintManager;

    public SystemBarTintController(Activity activity, int contentResId) {
        if (activity != null && activity.getWindow() != null && Build.VERSION.SDK_INT >= 19) {
            ViewGroup content = (ViewGroup) activity.findViewById(contentResId);
            // If the content view id is not found, nothing is set up, not even the window flag.
            if (content != null) {
                activity.getWindow().addFlags(67108864);
                mSystemBarTintManager = new SystemBarTintManager(activity, content);
                mSystemBarTintManager.setStatusBarTintEnabled(true);
            }
        }
    }

    public void setTintColor(int colorId) {
        if (mSystemBarTintManager != null) {
            // colorId is a color resource id resolved through the application context, whereas
            // setTintColorValue takes an already resolved color value.
            mSystemBarTintManager.setStatusBarTintColor(AppContext.getContext().getResources().getColor(colorId));
        }
    }

    public void setTintColorValue(int colorValue) {
        if (mSystemBarTintManager != null) {
            mSystemBarTintManager.setStatusBarTintColor(colorValue);
        }
    }

    public void setTintEnable(boolean enable) {
        if (mSystemBarTintManager != null) {
            mSystemBarTintManager.setStatusBarTintEnabled(enable);
        }
    }

    public SystemBarTintController(Activity activity) {
        if (activity != null && activity.getWindow() != null && Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(67108864);
            mSystemBarTintManager = new SystemBarTintManager(activity);
            mSystemBarTintManager.setStatusBarTintEnabled(true);
        }
    }
}
