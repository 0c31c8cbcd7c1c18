/*
 * Builds a translucent, untitled dialog fragment with a window animation, optional fullscreen
 * flags and configurable cancelling, and routes its events to two listener interfaces. onCreate
 * sets the style, then onCreateDialog lets the superclass build the dialog and applies the
 * animation and the window and cancel settings to it, so setCouldCancel and setFullScreen must run
 * before the dialog is created. show and dismiss both allow state loss. Cancel events go to
 * OnConfirmListener, and destruction goes to OnDismissListener.
 */
package com.example.framework_login.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.framework_login.R;
import com.example.framework_login.utils.StatusBarUtil;

import app.common.core.AdLogger;

import java.lang.reflect.Field;

public class BaseDialogFragment extends DialogFragment {
    private static final String TAG = BaseDialogFragment.class.getSimpleName();

    /**
     * Receives onOk and onCancel; while it is null, both calls are dropped.
     */
    private OnConfirmListener mListener;

    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    public Context mContext;
    /**
     * Defaults to true; read once in updateDialogParams and again on every key event.
     */
    private boolean mCouldCancel = true;
    private boolean mIsFullScreen = false;
    // 设置dialog消失的监听
    private OnDismissListener mDismissListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    /**
     * Subclasses override this to use another animation style; it is read once for each dialog
     * created.
     */
    public int getDialogAnimations() {
        return R.style.common_dialog_animstyle;
    }

    /**
     * 更新Window显示动画
     */
    private void updateWidowAnimations(final Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(getDialogAnimations());
        }
    }

    /**
     * 更新 Dialog 的 Style 相关属性
     */
    public void updateDialogParams(Dialog dialog) {
        // Fullscreen and keep-screen-on flags are only added when setFullScreen ran before
        // onCreateDialog; a dialog that is already built keeps its flags.
        if (mIsFullScreen) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.flags |= (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            dialog.getWindow().setAttributes(params);
        }
        dialog.setCanceledOnTouchOutside(mCouldCancel);
        dialog.setCancelable(mCouldCancel);
        // Routes key events to handleOnKeyDown through mKeyListener.
        dialog.setOnKeyListener(mKeyListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        final Dialog dialog = getDialog();
        // With no dialog, showsDialog is turned off so the superclass handles the fragment as a
        // plain embedded one.
        if (dialog != null) {
            StatusBarUtil.trySetWindowStatusBarColor(dialog.getWindow(), Color.TRANSPARENT);
        } else {
            setShowsDialog(false);
        }
        // A NullPointerException thrown by the superclass is caught and ignored so creation goes
        // on.
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (NullPointerException e) {
        }
    }

    /**
     * 系列hack
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // DialogFragment.show() marks the fragment as shown by it; this replacement does the
            // same on this fragment before adding it with state loss allowed.
            Class<?> dialogFragmentClass = Class.forName("androidx.fragment.app.DialogFragment");

            final Field mDismissedField = dialogFragmentClass.getDeclaredField("mDismissed");
            mDismissedField.setAccessible(true);
            // Clearing the dismissed flag lets a fragment that was dismissed before be shown
            // again.
            mDismissedField.set(this, false);

            final Field mShownByMeField = dialogFragmentClass.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Allowing state loss keeps show from throwing when it is called after the host saved its
        // state; the transaction may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The superclass builds the dialog with the style set in onCreate; animation and params
        // are applied before it is returned.
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        updateWidowAnimations(mDialog);
        updateDialogParams(mDialog);
        return mDialog;
    }

    /**
     * desc : 点击取消
     */
    @Override
    public void onCancel(final DialogInterface dialog) {
        // The superclass handles the cancel first, then the no-argument overload forwards it to
        // mListener.
        super.onCancel(dialog);
        onCancel();
    }

    public void onOk() {
        if (mListener != null) {
            mListener.onOk();
        }
    }

    public void onCancel() {
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Allowing state loss avoids the exception a normal dismiss throws after state is
            // saved; any other exception is only logged at debug level.
            dismissAllowingStateLoss();
        } catch (Exception e) {
            AdLogger.debug(TAG, "dismiss exception", e);
        }
    }

    @Override
    public void onDestroy() {
        // Runs when the fragment is destroyed, not when the dialog closes, and passes the runtime
        // class name, so a subclass TipDialog reports "TipDialog".
        onDialogDismiss();
        super.onDestroy();
    }

    private void onDialogDismiss() {
        if (mDismissListener != null) {
            mDismissListener.onDismiss(getClass().getSimpleName());
        }
    }

    private DialogInterface.OnKeyListener mKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return handleOnKeyDown(keyCode, event);
        }
    };

    public boolean handleOnKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the first back press while cancelling is off; auto-repeats and other keys
        // return false and get the dialog's default handling.
        if (!mCouldCancel && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 不能取消 && 按键 == 后退键 && 是第一次按下
            return true;
        }
        return false;
    }

    /**
     * 设置点击屏幕外部是否可以取消dialog
     */
    public final void setCouldCancel(boolean couldCancel) {
        // Changing this after the dialog exists still changes back-key handling but not the
        // touch-outside or cancelable settings.
        mCouldCancel = couldCancel;
    }

    /**
     * 设置全屏状态
     */
    public final void setFullScreen() {
        // There is no way to turn fullscreen off again; call it before the dialog is created.
        mIsFullScreen = true;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mListener = listener;
    }

    public void setDialogDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
    }

    public interface OnConfirmListener {

        void onOk();

        void onCancel();
    }

    public interface OnDismissListener {

        /**
         * 监听dialog的消失
         *
         * @param tag 标记是哪一个dialog
         */
        void onDismiss(String tag);
    }
}
