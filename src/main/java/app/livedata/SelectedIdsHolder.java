/*
 * Shares one process-wide HashSet of integer ids. The set is not synchronized and not observable,
 * so changes are seen only by reading it again.
 */
package app.livedata;

import java.util.HashSet;

public final class SelectedIdsHolder {

    public static final SelectedIdsHolder INSTANCE = new SelectedIdsHolder();
    public static final HashSet<Integer> selectedIds = new HashSet<>();

    public final HashSet<Integer> getSelectedIds() {
        return selectedIds;
    }
}
