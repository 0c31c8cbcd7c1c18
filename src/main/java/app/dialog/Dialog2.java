/*
 * Dialog contract for querying state, enclosing activity and white-list membership, and for
 * showing or dismissing.
 */
package app.dialog;

import androidx.fragment.app.FragmentActivity;

public interface Dialog2 {

    boolean isInFrozenWhiteList();

    FragmentActivity getEnclosingActivity();

    boolean isShowing();

    boolean shouldShow();

    void dismiss();

    void show();
}
