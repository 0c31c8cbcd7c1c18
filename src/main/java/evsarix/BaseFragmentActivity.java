/*
 * A base FragmentActivity with overridable colour resource ids and a method that paints the status
 * bar with the dark colour. setStatusBarColor calls the getter each time it runs, so a subclass
 * override is honoured.
 */
package evsarix;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.telvolor.wallpaper.R;

/**
 * Base of the share screens: colours the status bar with the screen's primary dark colour.
 * Subclasses name their colours (colour resource ids) by overriding the getters.
 */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Colour resource of the screen's bars and headers.
     */
    public int getPrimaryColor() {
        return R.color.evsarix_primary;
    }

    /**
     * Colour resource of the status bar.
     */
    public int getPrimaryDarkColor() {
        return R.color.evsarix_primary_dark;
    }

    /**
     * Paints the status bar with getPrimaryDarkColor(); call once the window exists (onCreate).
     */
    public void setStatusBarColor() {
        // Window.setStatusBarColor exists only from Lollipop on, so older devices keep their
        // default bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        // The translucent-status flag must be cleared and the system-bar-backgrounds flag set, or
        // the colour set next is not drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, getPrimaryDarkColor()));
    }
}
