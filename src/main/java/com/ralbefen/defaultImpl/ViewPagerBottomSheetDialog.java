/*
 * After each setContentView, replaces the behavior on the dialog's design_bottom_sheet container
 * with a ViewPagerBottomSheetBehavior. The new behavior copies peek height, hideable and
 * skip-collapsed from the dialog's current behavior, and gets a callback that cancels the dialog
 * when the sheet is hidden. installBehavior runs after super.setContentView, when the container is
 * in place, and later calls keep the behavior already installed.
 */
package com.ralbefen.defaultImpl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A BottomSheetDialog whose sheet is moved by a {@link ViewPagerBottomSheetBehavior}, for content
 * with a ViewPager of scrolling pages. The behavior takes over the dialog's settings (peek height,
 * hideable, skip collapsed) and, like the dialog's own, cancels the dialog once the sheet is
 * dragged away.
 */
public class ViewPagerBottomSheetDialog extends BottomSheetDialog {

    /**
     * Null until installBehavior has found the container and set the behavior.
     */
    private ViewPagerBottomSheetBehavior<FrameLayout> viewPagerBehavior;

    public ViewPagerBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        installBehavior();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        installBehavior();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        installBehavior();
    }

    /**
     * The sheet's behavior; null until the content is set.
     */
    public ViewPagerBottomSheetBehavior<FrameLayout> getViewPagerBehavior() {
        return viewPagerBehavior;
    }

    private void installBehavior() {
        FrameLayout sheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
        // With no container, or one not inside a CoordinatorLayout, no behavior is installed and
        // getViewPagerBehavior stays null.
        if (sheet == null || !(sheet.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) {
            return;
        }
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sheet.getLayoutParams();
        // Already installed: a second setContentView neither replaces the behavior nor adds
        // another hide callback.
        if (params.getBehavior() instanceof ViewPagerBottomSheetBehavior) {
            return;
        }
        // The settings are copied once, here; changes made later to the dialog's own behavior do
        // not reach the new one.
        BottomSheetBehavior<FrameLayout> old = getBehavior();
        ViewPagerBottomSheetBehavior<FrameLayout> behavior = new ViewPagerBottomSheetBehavior<>();
        behavior.setPeekHeight(old.getPeekHeight());
        behavior.setHideable(old.isHideable());
        behavior.setSkipCollapsed(old.getSkipCollapsed());
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // cancel(), not dismiss(), so the dialog's cancel listener runs when the sheet
                    // is dragged away.
                    cancel();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        params.setBehavior(behavior);
        viewPagerBehavior = behavior;
    }
}
