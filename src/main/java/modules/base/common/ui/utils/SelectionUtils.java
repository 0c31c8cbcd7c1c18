/*
 * Null-tolerant wrappers over ItemModel selection state: a null item reads as neither selectable
 * nor checked, and setChecked does nothing for it.
 */
package modules.base.common.ui.utils;

import modules.base.content.model.ItemModel;

/**
 * Selection state of items in an editable list.
 */
public class SelectionUtils {

    public static boolean isSelectable(ItemModel item) {
        return item != null && item.isSelectable();
    }

    public static boolean isChecked(ItemModel item) {
        return item != null && item.isChecked();
    }

    /**
     * Items that cannot be selected stay unchecked.
     */
    public static void setChecked(ItemModel item, boolean checked) {
        // ItemModel.setChecked does not check selectability itself, so this method is what keeps
        // that rule.
        if (item != null && item.isSelectable()) {
            item.setChecked(checked);
        }
    }
}
