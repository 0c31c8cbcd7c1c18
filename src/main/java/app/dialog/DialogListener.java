/*
 * Receives notice each time a Dialog2 is shown or dismissed.
 */
package app.dialog;

public interface DialogListener {

    void onShow(Dialog2 dialog2);

    void onDismiss(Dialog2 dialog2);
}
