/*
 * Shows its content as a bottom sheet in a ViewPagerBottomSheetDialog. onCreateDialog builds the
 * dialog with the fragment's theme, and onCreateView inflates the layout from setLayoutId.
 * DialogFragment passes that view to the dialog's setContentView, which installs the behavior, so
 * by onStart the behavior can be read into the field.
 */
package com.ralbefen.defaultImpl;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * A dialog fragment shown as a bottom sheet ({@link ViewPagerBottomSheetDialog}) whose content holds
 * a ViewPager. {@link #behavior} is the sheet's behavior once the dialog has started; call its
 * updateScrollingChild() when the pager changes page. Subclasses name their layout with
 * {@link #setLayoutId()}, or return 0 and build the view in onCreateView.
 */
public abstract class ViewPagerBottomSheetDialogFragment extends AppCompatDialogFragment {

    /**
     * Null before onStart, and stays null if the dialog is another type or no content was set.
     */
    protected ViewPagerBottomSheetBehavior<?> behavior;

    /**
     * The content layout, inflated by onCreateView; 0 for none.
     */
    public abstract int setLayoutId();

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new ViewPagerBottomSheetDialog(requireContext(), getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = setLayoutId();
        // For 0 the view comes from the superclass; otherwise the layout is inflated without
        // attaching it to the container.
        return layoutId == 0 ? super.onCreateView(inflater, container, savedInstanceState)
                : inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() instanceof ViewPagerBottomSheetDialog) {
            behavior = ((ViewPagerBottomSheetDialog) getDialog()).getViewPagerBehavior();
        }
    }
}
