/*
 * Immutable base holding the content type and name shared by list items and groups; subclasses
 * pass both through the protected constructor.
 */
package modules.base.content.model;

import com.talnero.core.lang.ContentType;

/**
 * A row of a local content list: an item or a group of items, of one content type.
 */
public abstract class BaseModel {

    private final ContentType type;
    private final String name;

    protected BaseModel(ContentType type, String name) {
        this.type = type;
        this.name = name;
    }

    public ContentType getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
