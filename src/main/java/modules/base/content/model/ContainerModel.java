/*
 * Holds its own copy of the loaded items, plus a total that is never below the loaded count.
 */
package modules.base.content.model;

import com.talnero.core.lang.ContentType;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of local items (an album, a folder); the total may count items not loaded here.
 */
public class ContainerModel extends BaseModel {

    private final List<ItemModel> items = new ArrayList<>();
    private int totalCount;

    public ContainerModel(ContentType type, String name, List<ItemModel> items, int totalCount) {
        super(type, name);
        if (items != null) {
            this.items.addAll(items);
        }
        // For example, three items with a total of 0 give a total of 3; a null list gives no items
        // and a total of at least 0.
        this.totalCount = Math.max(totalCount, this.items.size());
    }

    public List<ItemModel> getItems() {
        // Returns the internal list, so changes made through it alter getItemCount but not
        // getTotalCount.
        return items;
    }

    public int getItemCount() {
        return items.size();
    }

    public ItemModel getItem(int index) {
        return items.get(index);
    }

    public int getTotalCount() {
        return totalCount;
    }
}
