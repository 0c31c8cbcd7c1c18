/*
 * Maps a content type to the drawable resource shown before an item's thumbnail loads.
 */
package modules.local.media.thumb.res;

import com.talnero.core.lang.ContentType;
import com.talnero.frame.R;

/**
 * The image shown for an item whose thumbnail is not (yet) loaded, by content type.
 */
public class ThumbPlaceholders {

    public static int getPlaceholder(ContentType type) {
        // A null type gets the generic file placeholder, as does any type the switch does not
        // name; without this check, switching on a null enum would throw NullPointerException.
        if (type == null) {
            return R.drawable.thumb_placeholder_file;
        }
        switch (type) {
            // Photos and videos share one media placeholder.
            case PHOTO:
            case VIDEO:
                return R.drawable.thumb_placeholder_media;
            case MUSIC:
                return R.drawable.thumb_placeholder_music;
            case APP:
                return R.drawable.thumb_placeholder_app;
            default:
                return R.drawable.thumb_placeholder_file;
        }
    }
}
