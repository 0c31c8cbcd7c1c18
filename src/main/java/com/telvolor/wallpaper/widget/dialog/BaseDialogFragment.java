/*
 * Base dialog fragment that shows a translucent, untitled dialog and routes OK and cancel to a
 * ConfirmListener and destruction to a DismissListener. setCouldCancel and setFullScreen only
 * store flags, which updateDialogParams reads when onCreateDialog builds the dialog, so both must
 * be called before the dialog is created. When cancelling is disabled, the dialog ignores outside
 * touches and the back key, and the key listener also consumes the first back press. show and
 * dismiss allow state loss, so both can run after the host has saved its state.
 */
package com.telvolor.wallpaper.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.framework_login.utils.StatusBarUtil;

import app.common.core.AdLogger;

import java.lang.reflect.Field;

public class BaseDialogFragment extends DialogFragment {
    private static final String TAG = BaseDialogFragment.class.getSimpleName();

    private ConfirmListener mListener;
    private DismissListener mDismissListener;
    private boolean mCouldCancel = true;

    private boolean mIsFullScreen = false;

    /**
     * Delegates to handleOnKeyDown so subclasses can change key handling by overriding that
     * method.
     */
    private DialogInterface.OnKeyListener mKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return handleOnKeyDown(keyCode, event);
        }
    };

    /**
     * Set in onAttach; null until the fragment is attached.
     */
    public Context mContext;

    /**
     * Passes the runtime class's simple name, so a subclass reports its own name rather than
     * BaseDialogFragment.
     */
    private void onDialogDismiss() {
        if (mDismissListener != null) {
            mDismissListener.onDismiss(this.getClass().getSimpleName());
        }
    }

    public final void setCouldCancel(boolean couldCancel) {
        mCouldCancel = couldCancel;
    }

    /**
     * Returns true, consuming the event, only for a first back press (repeat count 0) while
     * cancelling is disabled. Any other key, a repeated back event or a cancelable dialog returns
     * false and gets the default handling.
     */
    public boolean handleOnKeyDown(int keyCode, KeyEvent event) {
        if (!mCouldCancel && keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                return true;
            }
        }
        return false;
    }

    public void setDialogDismissListener(DismissListener l) {
        mDismissListener = l;
    }

    public final void setFullScreen() {
        mIsFullScreen = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // With a dialog, the status bar color of its window is set to 0; without one, showsDialog
        // is turned off so the fragment behaves as an ordinary fragment.
        Dialog dialog = getDialog();
        if (dialog != null) {
            StatusBarUtil.trySetWindowStatusBarColor(dialog.getWindow(), 0);
        } else {
            this.setShowsDialog(false);
        }
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (NullPointerException n) {

        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * The result is passed to Window.setWindowAnimations when the dialog is created; subclasses
     * can override it to use another animation style.
     */
    public int getDialogAnimations() {
        return 2131886943;
    }

    private void updateWidowAnimations(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(getDialogAnimations());
        }
    }

    @Override
    public void dismiss() {
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            AdLogger.debug(TAG, "dismiss exception", e);
        }
    }

    public void onCancel() {
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before onCreateDialog runs, for it to apply to the dialog.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        updateWidowAnimations(dialog);
        updateDialogParams(dialog);
        return dialog;
    }

    @Override
    public void onDestroy() {
        // The DismissListener is told from onDestroy, so it fires when the fragment is destroyed
        // rather than when the dialog is merely hidden.
        onDialogDismiss();
        super.onDestroy();
    }

    public void onOk() {
        if (mListener != null) {
            mListener.onOk();
        }
    }

    public void setOnConfirmListener(ConfirmListener l) {
        mListener = l;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            Class<?> fragmentClass = Class.forName("androidx.fragment.app.DialogFragment");
            Object fragmentObj = fragmentClass.getConstructor().newInstance();
            Field mDismissedField = fragmentClass.getDeclaredField("mDismissed");
            mDismissedField.setAccessible(true);
            mDismissedField.set(fragmentObj, false);
            Field mShownByMeField = fragmentClass.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(fragmentObj, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Adds this fragment through its own transaction and commits allowing state loss, so
        // showing it after the host saved its state does not throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A user cancel (back key or outside touch, when allowed) is forwarded to the
        // ConfirmListener's onCancel.
        onCancel();
    }

    public interface ConfirmListener {
        void onOk();

        void onCancel();
    }

    public interface DismissListener {
        void onDismiss(String dialogName);
    }

    public void updateDialogParams(Dialog dialog) {
        if (mIsFullScreen) {
            //设置全屏模式
            WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
            // Both fullscreen flags are OR-ed into the existing flags, so flags already set are
            // kept.
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attr.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | attr.flags;
            dialog.getWindow().setAttributes(attr);
        }
        // The same mCouldCancel value controls both outside touches and the back key.
        dialog.setCanceledOnTouchOutside(mCouldCancel);
        dialog.setCancelable(mCouldCancel);
        dialog.setOnKeyListener(mKeyListener);
    }
}
