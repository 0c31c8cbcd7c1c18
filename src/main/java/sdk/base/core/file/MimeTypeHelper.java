/*
 * Guesses a MIME type from a file path's extension, first with Android's MimeTypeMap, then with
 * URLConnection's name table, and falls back to the generic binary type.
 */
package sdk.base.core.file;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.net.URLConnection;
import java.util.Locale;

/**
 * MIME types of files, from their name's extension.
 */
public class MimeTypeHelper {

    private static final String DEFAULT_TYPE = "application/octet-stream";

    /**
     * The type for the path's extension (e.g. "image/jpeg" for "a.jpg"); "application/octet-stream"
     * when unknown.
     */
    public static String getMimeType(String path) {
        if (TextUtils.isEmpty(path)) {
            return DEFAULT_TYPE;
        }
        // Only the last path segment is examined, so a dot in a folder name is ignored:
        // "/a.b/file" has no extension.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String type = null;
        // A name with no dot or a trailing dot ("a.") skips MimeTypeMap; a leading dot counts, so
        // ".mp4" gives "mp4".
        if (dot >= 0 && dot < name.length() - 1) {
            // Lowercased so "A.JPG" is looked up as "jpg".
            String ext = name.substring(dot + 1).toLowerCase(Locale.US);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        if (TextUtils.isEmpty(type)) {
            type = URLConnection.guessContentTypeFromName(name);
        }
        return TextUtils.isEmpty(type) ? DEFAULT_TYPE : type;
    }
}
