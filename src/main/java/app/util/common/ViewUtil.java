/*
 * Detaches a view from its ViewGroup parent, so that it can be added elsewhere without the
 * framework refusing a child that already has a parent. A null view, or a view whose parent is not
 * a ViewGroup, is left as it is.
 */
package app.util.common;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewUtil {

    /**
     * Takes the view out of its parent so that it can be added or set as content again. Nothing
     * happens for a null view or one without a ViewGroup parent.
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
