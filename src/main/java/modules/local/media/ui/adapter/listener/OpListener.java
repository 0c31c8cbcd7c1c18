/*
 * Callbacks for item actions (check, open), group actions (click, check) on a ContainerModel, and
 * the switch into edit mode.
 */
package modules.local.media.ui.adapter.listener;

import android.view.View;

import modules.base.content.model.ContainerModel;
import modules.base.content.model.ItemModel;

/**
 * What the user does in a local content list.
 */
public interface OpListener {

    /**
     * An item was checked or unchecked (view null: the item cannot be selected).
     */
    void onItemCheck(View view, boolean checked, ItemModel item);

    /**
     * An item is to be opened; portal names where from (may be null).
     */
    void onItemOpen(ItemModel item, String portal);

    void onEnterEditMode();

    void onGroupClick(ContainerModel container);

    /**
     * Same shape as onItemCheck, but for a whole ContainerModel instead of a single item.
     */
    void onGroupCheck(View view, boolean checked, ContainerModel container);
}
