/*
 * Callback for a repeat tap on the selected tab, taking no arguments.
 */
package framework.ui.tabs.listener;

/**
 * Told when the user taps the tab that is already current.
 */
public interface OnSameTabSelectedListener {
    void onSameTabSelected();
}
