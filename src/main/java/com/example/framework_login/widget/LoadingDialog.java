/*
 * Shows a full-width "please wait" dialog in either a dark or a light layout. The static show
 * methods track the latest dialog through a weak reference. Each call dismisses the previous
 * dialog if it is still reachable and showing, then builds a new one. The new dialog is shown only
 * when the context is an Activity that is not finishing. Tapping the content dismisses the dialog
 * only when it is cancelable.
 */
package com.example.framework_login.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.framework_login.R;

import app.util.common.ViewUtil;

import java.lang.ref.WeakReference;

public class LoadingDialog extends Dialog {

    public static final String KEY_MESSAGE = "message";

    public View mContentView;
    /**
     * Kept in step by setCancelable and read by the content click listener.
     */
    public boolean mCancelable = true;

    /**
     * Being weak, this static field does not keep the dialog or its context alive. The static
     * dismiss can reach the dialog only while something else still references it.
     */
    private static WeakReference<LoadingDialog> sInstance;

    private boolean mIsBlackTheme;

    public LoadingDialog(Context context, boolean isBlackTheme) {
        super(context, R.style.WaitingDialogStyle);
        mIsBlackTheme = isBlackTheme;
        initView();
    }

    private void initView() {
        mContentView = View.inflate(getContext(),
                mIsBlackTheme ? R.layout.dialog_loading : R.layout.dialog_loading_white, null);
        TextView message = (TextView) mContentView.findViewById(R.id.tv_message);
        message.setText(R.string.login_please_wait_tips);
        Window window = getWindow();
        // Zero decor padding together with MATCH_PARENT width lets the layout span the whole
        // window width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        mCancelable = cancelable;
    }

    @Override
    public void show() {
        // A view can have only one parent, so the content view is detached before setContentView.
        // This lets show run again after a dismiss.
        ViewUtil.removeFromParent(mContentView);
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelable) {
                    dismiss();
                }

            }
        });
        setContentView(mContentView);
        super.show();
    }

    /**
     * Affects only the dialog most recently created by show. Any exception from isShowing or
     * dismiss is swallowed.
     */
    static public void dismiss(Context context) {
        Dialog dialog = sInstance != null ? sInstance.get() : null;
        if (dialog == null) {
            return;
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Defaults to the dark layout and a cancelable dialog.
     */
    static public void show(Context context) {
        show(context, true, true);
    }

    static public void show(Context context, boolean isBlackTheme) {
        show(context, isBlackTheme, true);
    }

    static public void show(Context context, boolean isBlackTheme, boolean cancelable) {
        LoadingDialog dialog = sInstance != null ? sInstance.get() : null;
        if (dialog != null) {
            LoadingDialog.dismiss(context);
        }
        // A new dialog is built on every call rather than reusing the old one.
        dialog = new LoadingDialog(context, isBlackTheme);
        sInstance = new WeakReference<>(dialog);
        dialog.setCancelable(cancelable);

        // With a non-Activity context, the dialog is still created and recorded but never shown.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
    }


}
