/*
 * Keeps one cancel flag and applies it to both the fragment's cancelable setting and the dialog's
 * touch-outside rule, whether the flag is set before or after the dialog exists.
 */
package com.talnero.widget.dialog.base;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Dialog base whose cancelling (BACK and touches outside) can be turned off, and which tells
 * whether its view exists yet.
 */
public class BaseActionDialogFragment extends BaseDialogFragment {

    private boolean mCouldCancel = true;

    /**
     * false: neither BACK nor a touch outside closes the dialog; only dismiss() does.
     */
    public void setCouldCancel(boolean couldCancel) {
        mCouldCancel = couldCancel;
        setCancelable(couldCancel);
        // Before the dialog is created getDialog returns null; onActivityCreated then applies the
        // stored flag once the dialog exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(couldCancel);
        }
    }

    public boolean isCouldCancel() {
        return mCouldCancel;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super so the dialog, when this fragment shows one, exists and gets the flag
        // saved by setCouldCancel.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(mCouldCancel);
        }
    }

    /**
     * true once onCreateView has returned a view and until it is destroyed.
     */
    public boolean isViewCreated() {
        return getView() != null;
    }
}
