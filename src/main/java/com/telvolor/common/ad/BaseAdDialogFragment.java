/*
 * Base DialogFragment for ad dialogs, with a translucent untitled style and settings for
 * cancelling and full screen. setCouldCancel and setFullScreen take full effect only before the
 * dialog is created, because onCreateDialog applies them once through updateDialogParams, together
 * with the animation from getDialogAnimations. A dialog that cannot be cancelled also swallows the
 * back key through mKeyListener. A system cancel reaches ConfirmListener.onCancel, onOk is left
 * for subclasses to call, and onDestroy passes the runtime class's simple name to the
 * DialogDismissListener.
 */
package com.telvolor.common.ad;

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

import com.telvolor.common.R;

import app.common.core.AdLogger;

import java.lang.reflect.Field;

public class BaseAdDialogFragment extends DialogFragment {

    private DialogDismissListener mDismissListener;
    private ConfirmListener mListener;
    /**
     * Defaults to true and is read only by updateDialogParams and handleOnKeyDown.
     */
    private boolean mCouldCancel = true;
    private boolean mIsFullScreen = false;
    /**
     * Set in onAttach; null before the fragment is attached.
     */
    public Context mContext;

    private static final String TAG = BaseAdDialogFragment.class.getSimpleName();

    public interface ConfirmListener {
        /**
         * 当确认时触发
         */
        void onOk();

        /**
         * 当放弃时触发
         */
        void onCancel();
    }

    /**
     * 设置dialog消失接口
     */
    public void setDialogDismissListener(DialogDismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    public interface DialogDismissListener {
        void onDismiss(String tag);
    }

    private void onDialogDismiss() {
        if (mDismissListener != null) {
            // Passes the runtime subclass's simple name, not the fragment tag, so a listener can
            // tell dialog types apart but not two dialogs of the same type.
            mDismissListener.onDismiss(this.getClass().getSimpleName());
        }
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
            // Dismisses even after the host has saved its state; any exception is logged, not
            // thrown.
            dismissAllowingStateLoss();
        } catch (Exception e) {
            AdLogger.error(TAG, "dismiss exception", e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public boolean handleOnKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the first back event while the dialog cannot be cancelled; other keys and
        // repeats return false and get the default handling.
        if (!mCouldCancel && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            return true;
        }
        return false;
    }

    public void onCancel() {
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Passes the system cancel, from back or from a touch outside when cancelling is allowed,
        // on to the ConfirmListener.
        onCancel();
    }

    public void onOk() {
        if (mListener != null) {
            mListener.onOk();
        }
    }

    public final void setCouldCancel(boolean couldCancel) {
        mCouldCancel = couldCancel;
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public void updateDialogParams(Dialog dialog) {

        if (mIsFullScreen) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Full-screen mode also keeps the screen on while the dialog window is shown.
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

            dialog.getWindow().setAttributes(lp);
        }
        dialog.setCanceledOnTouchOutside(mCouldCancel);
        dialog.setCancelable(mCouldCancel);
        // Set whatever mCouldCancel is, because the listener reads the flag each time a key
        // arrives.
        dialog.setOnKeyListener(mKeyListener);
    }


    private final DialogInterface.OnKeyListener mKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return handleOnKeyDown(keyCode, event);
        }
    };

    public final void setFullScreen() {
        mIsFullScreen = true;
    }

    public void setOnConfirmListener(ConfirmListener listener) {
        mListener = listener;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Animation, full-screen and cancel settings are applied once here; only the back-key
        // check reads mCouldCancel later.
        updateWidowAnimations(dialog);
        updateDialogParams(dialog);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle icicle) {
        super.onCreate(icicle);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    @Override
    public void onDestroy() {
        onDialogDismiss();
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getDialog() == null) {
            // With no dialog, showsDialog is switched off so the superclass treats this as a plain
            // fragment; exceptions from super are printed, not thrown.
            setShowsDialog(false);
        }
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            Class<?> cls = Class.forName("androidx.fragment.app.DialogFragment");
            Object arg = cls.getConstructor().newInstance();

            Field mDismissed = cls.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(arg, false);

            Field mShownByMe = cls.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(arg, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // commitAllowingStateLoss lets show run after the host has saved state, but the add can
        // then be lost if that state is restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public int getDialogAnimations() {
        return R.style.AdDialogAnimation;
    }
}
