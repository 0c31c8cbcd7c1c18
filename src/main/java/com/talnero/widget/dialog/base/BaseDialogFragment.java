/*
 * Base dialog fragment that shows its content as a translucent, title-less dialog with a
 * transparent status bar, a window animation and, on some tablets, a window sized to the screen.
 * onCreate sets the style before onCreateDialog builds the dialog. onCreateDialog then applies the
 * animation, routes the back key to handleOnKeyDown and sizes the window. onActivityCreated later
 * clears the status bar color, or turns off dialog mode when no dialog exists. Subclasses override
 * getDialogAnimations and handleOnKeyDown to change the animation and to consume the back key.
 */
package com.talnero.widget.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talnero.core.utils.Utils;
import com.talnero.widget.R;

import app.common.AppContext;
import base.common.core.util.device.type.DeviceType;
import com.example.framework_login.utils.StatusBarUtil;

public class BaseDialogFragment extends UBaseDialogFragment {
    private static final String TAG = "BaseActionDialogFragment";
    public Context mContext;
    /**
     * Only the first back-key event (repeat count 0) reaches handleOnKeyDown; repeats and other
     * keys return false and are left to the dialog's default handling.
     */
    private DialogInterface.OnKeyListener mKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return handleOnKeyDown(keyCode, event);
            }
            return false;
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle arg0) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            updateStatusBar(dialog);
        } else {
            // With no dialog, turning off showsDialog lets the base class treat this as a plain
            // fragment instead of attaching its view to a dialog.
            setShowsDialog(false);
        }
        // A NullPointerException from the base class is swallowed so the fragment continues its
        // lifecycle.
        try {
            super.onActivityCreated(arg0);
        } catch (NullPointerException e) {
            // ignored
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateDialog, which builds the dialog from this style and theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) {
            updateWidowAnimations(dialog);
        }

        if (dialog != null) {
            dialog.setOnKeyListener(mKeyListener);
        }
        // Called even when the dialog is null; updateWindowAttributes checks for that itself.
        updateWindowAttributes(dialog);
        return dialog;
    }

    public int getDialogAnimations() {
        return R.style.DialogAnimation;
    }

    public void updateStatusBar(Dialog dialog) {
        StatusBarUtil.trySetWindowStatusBarColor(dialog.getWindow(), Color.TRANSPARENT);
    }

    private void updateWidowAnimations(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(getDialogAnimations());
        }
    }

    private void updateWindowAttributes(Dialog dialog) {
        try {
            // Resizing applies only to tablets that are neither foldable nor full-screen devices;
            // any exception, such as a null window, is ignored and leaves the attributes as they
            // were.
            if (dialog != null && DeviceType.isTablet() && !DeviceType.isFoldable()
                    && !Utils.isFullScreenDevice(AppContext.getContext())) {
                Window window = dialog.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                WindowManager windowManager = (WindowManager) window.getContext().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(outMetrics);
                layoutParams.width = outMetrics.widthPixels;
                // Height is display height plus navigation bar height, capped by the real display
                // height: 1800 + 120 = 1920 against a real height of 1900 gives 1900.
                if (Build.VERSION.SDK_INT > 16) {
                    layoutParams.height = outMetrics.heightPixels + Utils.getNavigationBarHeight(window.getContext());
                    windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
                    layoutParams.height = Math.min(layoutParams.height, outMetrics.heightPixels);
                } else {
                    layoutParams.height = outMetrics.heightPixels;
                }
                window.setAttributes(layoutParams);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Returning false leaves the back key to the dialog; a subclass returns true to consume it and
     * keep the dialog open.
     */
    public boolean handleOnKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

}
