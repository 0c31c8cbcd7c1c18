/*
 * Creates one plain View as tall as the status bar and attaches it to a parent group in the
 * constructor. The view stays hidden until setStatusBarTintEnabled(true), and the tint colour is
 * its background.
 */
package shared.lib.bar.tint;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talnero.core.utils.Utils;

/**
 * Colours the area behind a translucent status bar: a view of the status bar's height laid over
 * the top of the window's decor view (or of the given content group).
 */
public class SystemBarTintManager {

    private final View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        // The one-argument form casts the window's decor view to ViewGroup.
        this(activity, (ViewGroup) activity.getWindow().getDecorView());
    }

    public SystemBarTintManager(Activity activity, ViewGroup parent) {
        mStatusBarTintView = new View(activity);
        int height = Utils.getStatusBarHeight(activity);
        // In a FrameLayout the view is added last and pinned to the top by gravity, so it draws
        // over the other children. Elsewhere it is inserted as child 0 with no gravity, and the
        // parent's own layout rules decide where it lands.
        if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP);
            parent.addView(mStatusBarTintView, params);
        } else {
            parent.addView(mStatusBarTintView, 0,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        // GONE takes no layout space, so the view has no effect until it is enabled.
        mStatusBarTintView.setVisibility(View.GONE);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        mStatusBarTintView.setBackgroundColor(color);
    }
}
