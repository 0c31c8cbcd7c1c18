/*
 * Three callbacks keyed by tab index let a tab bar veto selections and route web tabs away from
 * normal content switching.
 */
package framework.ui.tabs.listener;

/**
 * Decides about tabs that open a web page instead of switching the content.
 */
public interface OnWebTabSelectedListener {

    /**
     * true: the selection of this tab is dropped (the current tab stays).
     */
    boolean interceptTabSelection(int index);

    /**
     * true: this tab is a web tab; it never becomes current, {@link #onWebTabSelected} handles it.
     */
    boolean isWebTab(int index);

    void onWebTabSelected(int index, boolean fromUser);
}
