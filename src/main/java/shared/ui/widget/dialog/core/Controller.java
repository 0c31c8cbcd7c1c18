/*
 * The lifecycle contract between a dialog fragment and its controller. Implementations supply the
 * layout and react to the create, view, show, back and dismiss steps.
 */
package shared.ui.widget.dialog.core;

import android.os.Bundle;
import android.view.View;

/**
 * What a controller-driven dialog (com.talnero.widget.dialog.base.SIDialogFragment) asks its
 * controller, in this order: onCreate, getLayoutId, initView, onShow; then onBackPressed on BACK
 * and onDismiss once when it closes.
 */
public interface Controller {

    void onCreate(Bundle arguments);

    /**
     * Resource id of the dialog's layout; it is requested before initView is called.
     */
    int getLayoutId();

    void initView(View rootView);

    void onShow();

    /**
     * Closes the dialog (when still open) and ends the controller's work; later calls do nothing
     * more in the base.
     */
    void onDismiss();

    /**
     * true once onDismiss has run; BaseController never sets it back to false.
     */
    boolean isDismissed();

    /**
     * @return true when the controller handled BACK; false lets the dialog cancel
     */
    boolean onBackPressed();
}
