/*
 * A ProgressBar that can recolor its indeterminate drawable and that starts or stops the spinner
 * in its public spinnerDrawable field as its visibility changes.
 */
package com.talnero.widget.circularprogressbar;

import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import base.common.widget.progress.CircularProgressDrawable;

@Deprecated
public class CircularProgressBar extends ProgressBar {
    public CircularProgressDrawable spinnerDrawable;

    protected CircularProgressBar() {
        super(null);
    }

    public void setBarColor(int barColor) {
        // isInEditMode is true in the layout editor preview, so no recoloring happens there.
        if (isInEditMode()) return;

        Drawable drawable = getIndeterminateDrawable();
        if (drawable != null) {
            if (drawable instanceof CircularProgressDrawable) {
                ((CircularProgressDrawable) drawable).setColor(barColor);
            }
        }
    }

    @Override
    public void setVisibility(int v) {
        super.setVisibility(v);
        if (spinnerDrawable != null) {
            // Starting only when not already running keeps repeated VISIBLE calls from restarting
            // the spinner; INVISIBLE or GONE stop it.
            if (v == VISIBLE && !spinnerDrawable.isRunning()) {
                spinnerDrawable.start();
            } else if (v != VISIBLE) {
                spinnerDrawable.stop();
            }
        }
    }

}
