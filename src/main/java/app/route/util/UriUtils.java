/*
 * Treats both a null Uri and Uri.EMPTY as empty.
 */
package app.route.util;

import android.net.Uri;

public class UriUtils {
    public static boolean isEmpty(Uri uri) {
        return uri == null || Uri.EMPTY.equals(uri);
    }
}
