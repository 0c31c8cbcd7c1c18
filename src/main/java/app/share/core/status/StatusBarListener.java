package app.share.core.status;

/**
 * A screen that says how its status bar is drawn; dialogs shown over it follow it
 * (com.talnero.base.dialog.BaseStatusBarDialogFragment).
 */
public interface StatusBarListener {

    /**
     * true: light background, so the status bar icons are drawn dark.
     */
    boolean isUseWhiteTheme();
}
