/*
 * Dialog fragment that can draw its dialog under a transparent status bar. This happens only when
 * the host Context implements StatusBarListener and the device runs API 21 or later. onAttach
 * captures the listener, which updateStatusBar later reads. If attach has not happened, or the
 * host is not a listener, styling falls back to the base class.
 */
package com.talnero.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talnero.widget.dialog.base.BaseActionDialogFragment;

import app.share.core.status.StatusBarListener;

public class BaseStatusBarDialogFragment extends BaseActionDialogFragment {

    private StatusBarListener statusBarListener;

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        // Keeps the attached Context in the inherited field so base-class code sees the current
        // host.
        this.mContext = mContext;
        if (mContext instanceof StatusBarListener) {
            statusBarListener = ((StatusBarListener) mContext);
        }
    }

    @Override
    public void updateStatusBar(Dialog dialog) {
        // Window status-bar colour calls need API 21, so older devices, hosts without a listener
        // and null dialogs all take the base styling.
        if (Build.VERSION.SDK_INT < 21 || statusBarListener == null || dialog == null) {
            super.updateStatusBar(dialog);
            return;
        }
        Window win = dialog.getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // The light-status-bar flag exists only from API 23, so on API 21–22 a white theme still
        // gets light status icons.
        if (statusBarListener.isUseWhiteTheme() && Build.VERSION.SDK_INT >= 23) {
            flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Transparency lets content laid out fullscreen show behind the bar; it takes effect
        // because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS was added first.
        win.setStatusBarColor(Color.TRANSPARENT);
        dialog.getWindow().getDecorView().setSystemUiVisibility(flag);
    }
}
