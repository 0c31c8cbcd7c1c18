/*
 * Extracts a lower-case extension from a file name or path.
 */
package app.common.core.files;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Parts of file names.
 */
public final class FileNames {

    private FileNames() {
    }

    /**
     * The extension of a file name or path without the dot, in lower case ("jpg" for
     * "/a/b/Photo.JPG", "gz" for "x.tar.gz"); "" when the name has none (no dot, a leading dot only,
     * or a trailing dot).
     */
    public static String getExtension(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // Only '/' separates directories. With no slash, lastIndexOf gives -1 and the whole name
        // is kept.
        String fileName = name.substring(name.lastIndexOf('/') + 1);
        int dot = fileName.lastIndexOf('.');
        // A dot at 0 is a hidden name such as ".nomedia"; a trailing dot as in "a." leaves nothing
        // after it.
        if (dot <= 0 || dot == fileName.length() - 1) {
            return "";
        }
        // Locale.US keeps the case mapping fixed, so "I" lowers to "i" whatever the device's
        // default locale is.
        return fileName.substring(dot + 1).toLowerCase(Locale.US);
    }
}
