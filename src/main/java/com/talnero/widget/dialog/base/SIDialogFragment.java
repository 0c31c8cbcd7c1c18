/*
 * Passes each step of the fragment's life to its BaseController in order: onCreate attaches it and
 * hands over the arguments, onCreateView inflates its layout id, onViewCreated lets it bind the
 * views, the first onStart calls onShow, closing calls onDismiss and key presses go to
 * onBackPressed. The controller is held only in this field, so every step checks for null, and a
 * fragment that comes back without one takes itself down in onCreate.
 */
package com.talnero.widget.dialog.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import shared.ui.widget.dialog.core.BaseController;

/**
 * A dialog drawn and driven by its controller (shared.ui.widget.dialog.core): the controller gives
 * the layout, binds the views, answers BACK and hears when the dialog shows and closes. Built by a
 * BaseBuilder. A dialog recreated by the system has lost its controller and closes at once.
 */
public class SIDialogFragment extends BaseActionDialogFragment {

    private BaseController mController;
    /**
     * Makes onShow fire once per fragment, although onStart runs again each time the screen comes
     * back from the background.
     */
    private boolean mShown;

    public BaseController getController() {
        return mController;
    }

    public void setController(BaseController controller) {
        mController = controller;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mController == null) {
            // No dialog is built for a fragment without a controller, and the state-loss variant
            // lets the dismissal go through even after the host's state was saved.
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return;
        }
        // mContext comes from the base class; when it is null the fragment's own context is used,
        // and requireContext throws if the fragment has none.
        mController.attach(this, mContext != null ? mContext : requireContext());
        mController.onCreate(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (mController == null) {
            // Also reached by a fragment being removed in onCreate; returning null leaves it
            // without a view.
            return null;
        }
        return inflater.inflate(mController.getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mController != null) {
            mController.initView(view);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mController != null && !mShown) {
            mShown = true;
            mController.onShow();
        }
    }

    /**
     * A dialog closed by BACK, a touch outside or dismiss() tells its controller, unless the
     * controller closed it itself.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // isDismissed is true when the controller closed the dialog itself, so it is not told a
        // second time.
        if (mController != null && !mController.isDismissed()) {
            mController.onDismiss();
        }
    }

    @Override
    public boolean handleOnKeyDown(int keyCode, KeyEvent event) {
        // false when there is no controller or the controller does not take the key.
        return mController != null && mController.onBackPressed();
    }
}
