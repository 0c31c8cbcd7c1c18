/*
 * Builds an item of FILE type from a File, naming it by its last path segment and locating it by
 * absolute path.
 */
package modules.base.content.item.file;

import com.talnero.core.lang.ContentType;

import java.io.File;

import modules.base.content.model.ItemModel;

/**
 * A plain file item; its thumbnail is loaded from the file itself.
 */
public class FileItem extends ItemModel {

    public FileItem(File file) {
        super(ContentType.FILE, file.getName(), file.getAbsolutePath());
    }
}
