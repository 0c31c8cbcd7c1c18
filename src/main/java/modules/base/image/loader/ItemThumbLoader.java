/*
 * Passes an item's path to ThumbLoader, along with the view and placeholder, giving it a null path
 * when the item is null.
 */
package modules.base.image.loader;

import android.content.Context;
import android.widget.ImageView;

import modules.base.content.model.ItemModel;
import modules.local.media.thumb.ThumbLoader;

/**
 * Loads the thumbnail of a content item.
 */
public class ItemThumbLoader {

    public static void loadThumb(Context context, ItemModel item, ImageView view, int placeholder) {
        ThumbLoader.load(context, item == null ? null : item.getPath(), view, placeholder);
    }
}
