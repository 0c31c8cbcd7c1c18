/*
 * Holds a path and two flags: selectable starts true and checked starts false, and turning
 * selectable off also clears checked.
 */
package modules.base.content.model;

import com.talnero.core.lang.ContentType;

/**
 * One local content item (a photo, a video, a file …) at a path, with its selection state in a
 * list that can be edited.
 */
public class ItemModel extends BaseModel {

    private final String path;
    private boolean selectable = true;
    private boolean checked;

    public ItemModel(ContentType type, String name, String path) {
        super(type, name);
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        if (!selectable) {
            checked = false;
        }
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Does not look at selectable; SelectionUtils.setChecked is the path that keeps unselectable
     * items unchecked.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
