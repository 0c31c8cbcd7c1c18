/*
 * Wraps View.setBackgroundResource so that a null view is skipped.
 */
package modules.base.common.ui.utils;

import android.view.View;

/**
 * Theme helpers of the local content lists.
 */
public class ThemeUtils {

    /**
     * Sets a colour or drawable resource as the view's background.
     */
    public static void setBackground(View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }
}
