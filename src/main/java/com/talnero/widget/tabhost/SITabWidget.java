/*
 * Turns each added tab's click into a call to the listener with the tab's index and fromUser set
 * to true. Because the click listener set here replaces the one TabWidget gave the child, the tap
 * no longer changes the selection by itself, and the listener decides what happens.
 */
package com.talnero.widget.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabWidget;

/**
 * A tab strip that reports every tab tap, also on the tab already current, to its listener
 * (SITabHost decides then what the tap does).
 */
public class SITabWidget extends TabWidget {

    public interface TabSelectionListener {
        void onTabSelected(int index, boolean fromUser);
    }

    private TabSelectionListener mTabSelectionListener;

    public SITabWidget(Context context) {
        super(context);
    }

    public SITabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabSelectionListener(TabSelectionListener listener) {
        mTabSelectionListener = listener;
    }

    /**
     * With a listener set (SITabHost sets it in setup(), before tabs are added), taps on this tab
     * go to the listener instead of selecting the tab directly.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        // Tabs added while no listener is set keep TabWidget's own click handling; setting a
        // listener later does not change them.
        if (mTabSelectionListener == null) {
            return;
        }
        // Read after super.addView, so the new child is already counted: the first tab gets 0, the
        // second 1.
        final int index = getTabCount() - 1;
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at click time: after the listener is set to null the clicks are
                // dropped, and a newly set listener receives them.
                if (mTabSelectionListener != null) {
                    mTabSelectionListener.onTabSelected(index, true);
                }
            }
        });
    }
}
