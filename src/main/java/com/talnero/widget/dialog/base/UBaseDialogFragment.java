/*
 * DialogFragment that calls an optional OnDialogFragmentShowListener after a show request. The
 * transaction-based show notifies in a finally block, so the listener runs whether or not that
 * show succeeds. The FragmentManager-based show and showNow print any Exception and return without
 * notifying; other Throwables notify the listener and are then rethrown; a normal return notifies.
 */
package com.talnero.widget.dialog.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class UBaseDialogFragment extends DialogFragment {

    private OnDialogFragmentShowListener onDialogFragmentShowListener;

    public OnDialogFragmentShowListener getOnDialogFragmentShowListener() {
        return onDialogFragmentShowListener;
    }

    public void setOnDialogFragmentShowListener(OnDialogFragmentShowListener onDialogFragmentShowListener) {
        this.onDialogFragmentShowListener = onDialogFragmentShowListener;
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        try {
            // The finally block runs the listener before the result is returned or an exception
            // propagates.
            return super.show(transaction, tag);
        } finally {
            if (onDialogFragmentShowListener != null) {
                onDialogFragmentShowListener.onShow();
            }
        }
    }

    @Override
    public void showNow(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            try {
                super.showNow(manager, tag);
            } catch (Exception e) {
                // a failed show returns without notifying the listener
                e.printStackTrace();
                return;
            }
        } catch (Throwable e) {
            // Only non-Exception Throwables get here, because the inner catch takes every
            // Exception.
            if (onDialogFragmentShowListener != null) {
                onDialogFragmentShowListener.onShow();
            }
            throw e;
        }
        if (onDialogFragmentShowListener != null) {
            onDialogFragmentShowListener.onShow();
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            try {
                super.show(manager, tag);
            } catch (Exception e) {
                // a failed show returns without notifying the listener
                e.printStackTrace();
                return;
            }
        } catch (Throwable e) {
            // Same split as showNow: errors notify and rethrow, Exceptions return silently after
            // printing.
            if (onDialogFragmentShowListener != null) {
                onDialogFragmentShowListener.onShow();
            }
            throw e;
        }
        if (onDialogFragmentShowListener != null) {
            onDialogFragmentShowListener.onShow();
        }
    }


    /**
     * Has a single method, so a lambda can serve as the listener.
     */
    public interface OnDialogFragmentShowListener {

        void onShow();

    }
}
